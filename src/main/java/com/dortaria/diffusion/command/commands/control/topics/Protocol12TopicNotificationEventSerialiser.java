/*
 * Encodes a topic notification event as the conversation id, the topic path, one byte for the
 * notification type and the topic specification. Two injected serialisers handle the first and
 * last fields. The type byte is the enum constant's ordinal, so both ends depend on
 * NotificationType keeping the same constant order.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications.TopicNotificationListener.NotificationType;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicNotificationEvent}: the conversation id, the topic path, the
 * notification type as a byte, then the topic specification.
 */
@CommandSerialiser(spec = "protocol12-topic-notification-event", valueType = TopicNotificationEvent.class)
@Immutable
public class Protocol12TopicNotificationEventSerialiser extends AbstractSerialiser<TopicNotificationEvent> {
    /**
     * values() allocates a new array on each call, so it is cached once here. The type byte read
     * from the stream indexes this array directly.
     */
    private static final NotificationType[] TYPES = NotificationType.values();

    private final ConversationIdSerialiser conversationIdSerialiser;
    private final Protocol14TopicSpecificationSerialiser specificationSerialiser;

    public Protocol12TopicNotificationEventSerialiser(
        ConversationIdSerialiser conversationIdSerialiser,
        Protocol14TopicSpecificationSerialiser specificationSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
        this.specificationSerialiser = specificationSerialiser;
    }

    @Override
    protected final TopicNotificationEvent readUnchecked(InputStream in) throws IOException {
        // Fields are read in argument order. A type byte of 2 selects TYPES[2], the third
        // constant. A byte at or beyond the array length, or a negative byte, makes the index
        // throw ArrayIndexOutOfBoundsException.
        return new TopicNotificationEvent(
            conversationIdSerialiser.read(in),
            EncodedDataCodec.readString(in),
            TYPES[EncodedDataCodec.readByte(in)],
            specificationSerialiser.read(in));
    }

    @Override
    public final void write(OutputStream out, TopicNotificationEvent event) {
        conversationIdSerialiser.write(out, event.getCid());
        EncodedDataCodec.writeString(out, event.getTopicPath());
        // The ordinal is narrowed to a byte here and mapped back through TYPES when read. The
        // round trip holds while the ordinal stays within 0 to 127.
        EncodedDataCodec.writeByte(out, (byte) event.getEventType().ordinal());
        specificationSerialiser.write(out, event.getTopicSpecification());
    }
}
