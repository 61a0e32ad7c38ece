/*
 * Serialises a general control registration request as its plain registration parameters followed
 * by the conversation id. It shares its read and write logic with the authenticator request
 * serialiser through their common base class.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;

import java.io.InputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ControlRegistrationRequestImpl}.
 *
 */
@CommandSerialiser(
    valueType = ControlRegistrationRequestImpl.class,
    spec = "control-registration-request-impl")
@Immutable
public class ControlRegistrationRequestImplSerialiser
    extends
    AbstractControlRegistrationRequestSerialiser<ControlRegistrationRequestImpl,
        ControlRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param controlRegistrationParametersSerialiser the key serialiser
     * @param conversationIdSerialiser the {@link ConversationId} serialiser
     */
    public ControlRegistrationRequestImplSerialiser(
        ControlRegistrationParametersSerialiser controlRegistrationParametersSerialiser,
        ConversationIdSerialiser conversationIdSerialiser) {

        // The parameters are encoded without a handler name, so this format is the service id, the
        // control group and the conversation id, in that order.
        super(controlRegistrationParametersSerialiser, conversationIdSerialiser);
    }

    @Override
    protected ControlRegistrationRequestImpl
        completeRead(
            InputStream inputStream,
            ControlRegistrationParameters key,
            ConversationId conversationId) {

        // Called after the base class has read both parts, and the stream is not read here.
        return new ControlRegistrationRequestImpl(key, conversationId);
    }
}
