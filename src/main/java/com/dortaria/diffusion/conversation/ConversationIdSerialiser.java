/*
 * Converts conversation ids to and from their numeric form as an int64 through the shared codec,
 * so any id, including the one-way id 0, reads back equal to what was written.
 */
package com.dortaria.diffusion.conversation;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ConversationId}s, written as an int64.
 */
@Immutable
@CommandSerialiser(
    spec = "conversation-id",
    valueType = ConversationId.class)
public final class ConversationIdSerialiser extends AbstractSerialiser<ConversationId> {

    @Override
    protected ConversationId readUnchecked(InputStream ins) throws IOException {
        return new ConversationId(EncodedDataCodec.readInt64(ins));
    }

    @Override
    public void write(OutputStream outs, ConversationId cid) {
        // Only the number is written; equality of ids rests on it alone.
        EncodedDataCodec.writeInt64(outs, cid.getId());
    }
}
