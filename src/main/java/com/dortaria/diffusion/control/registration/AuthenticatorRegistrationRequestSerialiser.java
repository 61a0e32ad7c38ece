/*
 * Serialises an authenticator registration request as its parameters, encoded by the authenticator
 * parameters serialiser, followed by the conversation id. The base class performs both the reads
 * and the writes, and this subclass only builds the request from the decoded parts.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;

import java.io.InputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link AuthenticatorRegistrationRequest}.
 *
 */
@CommandSerialiser(
    valueType = AuthenticatorRegistrationRequest.class,
    spec = "authenticator-registration-request")
@Immutable
public final class AuthenticatorRegistrationRequestSerialiser
    extends
    AbstractControlRegistrationRequestSerialiser<AuthenticatorRegistrationRequest,
        AuthenticatorRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param authenticatorRegistrationParametersSerialiser the key serialiser
     * @param conversationIdSerialiser the {@link ConversationId} serialiser
     */
    public AuthenticatorRegistrationRequestSerialiser(
        AuthenticatorRegistrationParametersSerialiser authenticatorRegistrationParametersSerialiser,
        ConversationIdSerialiser conversationIdSerialiser) {

        // The parameters serialiser passed here fixes the key format, so the request carries the
        // name as well as the service id and group.
        super(authenticatorRegistrationParametersSerialiser, conversationIdSerialiser);
    }

    @Override
    protected AuthenticatorRegistrationRequest
        completeRead(
            InputStream inputStream,
            AuthenticatorRegistrationParameters key,
            ConversationId conversationId) {

        // Nothing more is read from the stream, because the base readUnchecked read both fields
        // before this call.
        return new AuthenticatorRegistrationRequest(key, conversationId);
    }
}
