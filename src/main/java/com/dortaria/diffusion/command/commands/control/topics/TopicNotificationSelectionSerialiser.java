/*
 * Encodes a topic notification selection as the conversation id, written by an injected
 * serialiser, followed by the selector as an encoded string. Reading consumes the same two fields
 * in the same order.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicNotificationSelection}: the conversation id, then the selector.
 */
@CommandSerialiser(spec = "topic-notification-selection", valueType = TopicNotificationSelection.class)
@Immutable
public final class TopicNotificationSelectionSerialiser extends AbstractSerialiser<TopicNotificationSelection> {
    /**
     * Supplied by the constructor and kept for the serialiser's lifetime; it is the only state.
     */
    private final ConversationIdSerialiser conversationIdSerialiser;

    public TopicNotificationSelectionSerialiser(ConversationIdSerialiser conversationIdSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    protected TopicNotificationSelection readUnchecked(InputStream in) throws IOException {
        // The conversation id must be read first, because constructor arguments are evaluated left
        // to right and write emits the id before the selector.
        return new TopicNotificationSelection(conversationIdSerialiser.read(in), EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, TopicNotificationSelection selection) {
        conversationIdSerialiser.write(out, selection.getCid());
        EncodedDataCodec.writeString(out, selection.getSelector());
    }
}
