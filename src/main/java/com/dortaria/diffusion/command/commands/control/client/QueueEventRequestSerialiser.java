/*
 * Serialises a queue event request as four fields in a fixed order: queue event, session ID,
 * message queue policy and conversation context. Each field is handled by its own injected
 * serialiser. Reads and writes must keep that same order, because no field is tagged in the
 * stream.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for the queueEvent message.
 */
@CommandSerialiser(spec = "queue-event-request", valueType = QueueEventRequest.class)
@Immutable
public final class QueueEventRequestSerialiser extends AbstractSerialiser<QueueEventRequest> {
    /**
     * The queue event serialiser.
     */
    private final QueueEventSerialiser queueEventSerialiser;

    /**
     * The serialiser for session Ids.
     */
    private final SessionIdSerialiser sessonIdSerialiser;

    /**
     * The message queue policy serialiser.
     */
    private final MessageQueuePolicySerialiser messageQueuePolicySerialiser;

    /**
     * The conversation ID serialiser.
     */
    private final ConversationIdSerialiser conversationIdSerialiser;

    /**
     * Constructor.
     */
    public QueueEventRequestSerialiser(
            QueueEventSerialiser queueEventSerialiser,
            SessionIdSerialiser sessonIdSerialiser,
            MessageQueuePolicySerialiser messageQueuePolicySerialiser,
            ConversationIdSerialiser conversationIdSerialiser) {
        // All four serialisers come from the caller and are held in final fields for the life of
        // this instance.
        super();
        this.queueEventSerialiser = queueEventSerialiser;
        this.sessonIdSerialiser = sessonIdSerialiser;
        this.messageQueuePolicySerialiser = messageQueuePolicySerialiser;
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    public QueueEventRequest readUnchecked(InputStream inputStream) throws IOException {
        // Java evaluates constructor arguments left to right, so the four reads consume the stream
        // in the same order that write emits them.
        return new QueueEventRequest(
                queueEventSerialiser.read(inputStream),
                sessonIdSerialiser.read(inputStream),
                messageQueuePolicySerialiser.read(inputStream),
                conversationIdSerialiser.read(inputStream));
    }

    @Override
    public void write(OutputStream outputStream, QueueEventRequest value) {
        // Each value goes through the serialiser that matches its type; changing this order would
        // break readUnchecked.
        queueEventSerialiser.write(outputStream, value.getQueueEvent());
        sessonIdSerialiser.write(outputStream, value.getSessionId());
        messageQueuePolicySerialiser.write(outputStream, value.getMessageQueuePolicy());
        // The context is written last and read last into the four-argument constructor, so every
        // request that is read goes through the constructor that takes a context.
        conversationIdSerialiser.write(outputStream, value.getContext());
    }
}
