/*
 * Encodes a descendant event as the conversation id, the topic path and the notification type's
 * ordinal in one byte. It has no specification field; the topic notification event format writes a
 * specification after the same three fields.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications.TopicNotificationListener.NotificationType;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicDescendantEvent}: the conversation id, the topic path, then the
 * notification type as a byte.
 */
@CommandSerialiser(spec = "topic-descendant-event", valueType = TopicDescendantEvent.class)
@Immutable
public final class TopicDescendantEventSerialiser extends AbstractSerialiser<TopicDescendantEvent> {
    /**
     * A cached copy of the constants, since values() allocates a new array on each call. The type
     * byte read from the stream indexes it.
     */
    private static final NotificationType[] TYPES = NotificationType.values();

    private final ConversationIdSerialiser conversationIdSerialiser;

    public TopicDescendantEventSerialiser(ConversationIdSerialiser conversationIdSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    protected TopicDescendantEvent readUnchecked(InputStream in) throws IOException {
        return new TopicDescendantEvent(
            conversationIdSerialiser.read(in), EncodedDataCodec.readString(in), TYPES[EncodedDataCodec.readByte(in)]);
    }

    @Override
    public void write(OutputStream out, TopicDescendantEvent event) {
        conversationIdSerialiser.write(out, event.getCid());
        EncodedDataCodec.writeString(out, event.getTopicPath());
        // The byte is the ordinal, so both sides need NotificationType constants in the same
        // order. Ordinal 1 is read back as TYPES[1], while a byte outside the array throws
        // ArrayIndexOutOfBoundsException.
        EncodedDataCodec.writeByte(out, (byte) event.getEventType().ordinal());
    }
}
