/*
 * Encodes and decodes a request to register a topic control handler. The inherited serialiser
 * reads the parameters with the given parameters serialiser and the conversation id with the given
 * conversation id serialiser, and this class pairs the two.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;

import java.io.InputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicControlRegistrationRequest}.
 */
@CommandSerialiser(
    valueType = TopicControlRegistrationRequest.class,
    spec = "topic-control-registration-request")
@Immutable
public final class TopicControlRegistrationRequestSerialiser
    extends AbstractControlRegistrationRequestSerialiser<TopicControlRegistrationRequest,
        TopicControlRegistrationParameters> {

    public TopicControlRegistrationRequestSerialiser(
        TopicControlRegistrationParametersSerialiser parametersSerialiser,
        ConversationIdSerialiser conversationIdSerialiser) {
        super(parametersSerialiser, conversationIdSerialiser);
    }

    @Override
    protected TopicControlRegistrationRequest completeRead(
        InputStream inputStream,
        TopicControlRegistrationParameters key,
        ConversationId conversationId) {
        // The stream is not read further; the decoded parameters and conversation are all the
        // request holds.
        return new TopicControlRegistrationRequest(key, conversationId);
    }
}
