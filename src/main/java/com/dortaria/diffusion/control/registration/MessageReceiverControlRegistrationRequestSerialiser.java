/*
 * Encodes and decodes a request to register a handler for requests sent to a path. The inherited
 * serialiser carries the parameters, through the parameters serialiser given here, and the
 * conversation id, through the conversation id serialiser; this class only builds the request from
 * the two decoded parts.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;

import java.io.InputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link MessageReceiverControlRegistrationRequest}.
 */
@CommandSerialiser(
    valueType = MessageReceiverControlRegistrationRequest.class,
    spec = "message-receiver-control-registration-request")
@Immutable
public final class MessageReceiverControlRegistrationRequestSerialiser
    extends AbstractControlRegistrationRequestSerialiser<MessageReceiverControlRegistrationRequest,
        MessageReceiverControlRegistrationParameters> {

    public MessageReceiverControlRegistrationRequestSerialiser(
        MessageReceiverControlRegistrationParametersSerialiser parametersSerialiser,
        ConversationIdSerialiser conversationIdSerialiser) {
        super(parametersSerialiser, conversationIdSerialiser);
    }

    @Override
    protected MessageReceiverControlRegistrationRequest completeRead(
        InputStream inputStream,
        MessageReceiverControlRegistrationParameters key,
        ConversationId conversationId) {
        // Reads nothing more from the stream, as the request has no fields beyond its parameters
        // and conversation.
        return new MessageReceiverControlRegistrationRequest(key, conversationId);
    }
}
