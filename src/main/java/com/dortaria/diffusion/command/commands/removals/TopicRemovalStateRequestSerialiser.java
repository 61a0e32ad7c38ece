/*
 * Converts a removal state request to and from bytes. The only field on the wire is the topic id,
 * encoded as a 32-bit integer.
 */
package com.dortaria.diffusion.command.commands.removals;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link TopicRemovalStateRequest}.
 */
@CommandSerialiser(
    spec = "topic-removal-state-request",
    valueType = TopicRemovalStateRequest.class)
public final class TopicRemovalStateRequestSerialiser extends
    AbstractSerialiser<TopicRemovalStateRequest> {
    
    /**
     * Constructor.
     */
    public TopicRemovalStateRequestSerialiser() {
    }

    @Override
    protected TopicRemovalStateRequest readUnchecked(InputStream is) throws IOException {
        // Reads exactly the single int32 that write emits. A request for topic 7 therefore comes
        // back equal to the original, because the request's equality compares only the id.
        return new TopicRemovalStateRequest(EncodedDataCodec.readInt32(is));
    }
    
    @Override
    public void write(OutputStream os, TopicRemovalStateRequest request) {
        EncodedDataCodec.writeInt32(os, request.getTopicId());
    }

}
