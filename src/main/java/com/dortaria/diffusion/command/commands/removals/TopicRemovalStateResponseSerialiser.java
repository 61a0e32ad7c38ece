/*
 * Converts a removal state response to and from bytes as a boolean satisfied flag followed by a
 * 32-bit subscription count. This is the reverse of the field order used for the change event.
 */
package com.dortaria.diffusion.command.commands.removals;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link TopicRemovalStateResponse}.
 */
@CommandSerialiser(
    spec = "topic-removal-state-response",
    valueType = TopicRemovalStateResponse.class)
public final class TopicRemovalStateResponseSerialiser
    extends AbstractSerialiser<TopicRemovalStateResponse> {
    
    /**
     * Constructor.
     */
    public TopicRemovalStateResponseSerialiser() {
    }

    @Override
    protected TopicRemovalStateResponse readUnchecked(InputStream is) throws IOException {
        // Arguments are evaluated left to right, so the flag is read before the count, in the
        // order write produces them. For example, UNSATISFIED is written as false then 0 and reads
        // back as a new instance that is equal to it.
        return new TopicRemovalStateResponse(EncodedDataCodec.readBoolean(is), EncodedDataCodec.readInt32(is));
    }
    
    @Override
    public void write(OutputStream os, TopicRemovalStateResponse value) {
        EncodedDataCodec.writeBoolean(os, value.isSatisfied());
        EncodedDataCodec.writeInt32(os, value.getSubscriptionCount());
    }
}
