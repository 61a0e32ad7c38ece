/*
 * Converts a topic removal state change event to and from bytes as a 32-bit topic id followed by a
 * boolean satisfied flag. The read side must take the fields in the same order that write produces
 * them.
 */
package com.dortaria.diffusion.command.commands.removals;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link TopicRemovalStateChangeEvent}.
 */
@CommandSerialiser(
    spec = "topic-removal-state-change-event",
    valueType = TopicRemovalStateChangeEvent.class)
public final class TopicRemovalStateChangeEventSerialiser extends
    AbstractSerialiser<TopicRemovalStateChangeEvent> {
    
    /**
     * Constructor.
     */
    public TopicRemovalStateChangeEventSerialiser() {
    }

    @Override
    protected TopicRemovalStateChangeEvent readUnchecked(InputStream is) throws IOException {
        // Java evaluates constructor arguments left to right, so the id is read before the flag,
        // matching write. For example, a satisfied event for topic 42 is written as int32 42 then
        // true, and it reads back in that same order.
        return new TopicRemovalStateChangeEvent(
            EncodedDataCodec.readInt32(is),
            EncodedDataCodec.readBoolean(is));
    }
    
    @Override
    public void write(OutputStream os, TopicRemovalStateChangeEvent event) {
        EncodedDataCodec.writeInt32(os, event.getTopicId());
        EncodedDataCodec.writeBoolean(os, event.isSatisfied());
    }

}
