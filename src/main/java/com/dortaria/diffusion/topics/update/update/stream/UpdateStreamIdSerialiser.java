/*
 * Converts an UpdateStreamId to and from four encoded integers: topic ID, instance ID, a partition
 * field and a generation ID. The partition field also carries the clustered flag. For clustered
 * IDs write stores the partition plus one, and for unclustered IDs it stores zero; readUnchecked
 * maps it back.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * serialiser for update stream IDs
 *
 */
@CommandSerialiser(
    spec = "update-stream-id",
    valueType = UpdateStreamId.class
)
public final class UpdateStreamIdSerialiser extends AbstractSerialiser<UpdateStreamId> {

    @Override
    protected UpdateStreamId readUnchecked(InputStream stream) throws IOException {
        final int topicId = EncodedDataCodec.readInt32(stream);
        final int instanceId = EncodedDataCodec.readInt32(stream);
        // Partition IDs are written offset by one; zero means not clustered
        final int partitionId = EncodedDataCodec.readInt32(stream);
        // A zero partition field is the only sign of an unclustered ID, because the wire form has
        // no separate flag.
        final boolean hasPartition = partitionId != 0;

        if (hasPartition) {
            final int generationId = EncodedDataCodec.readInt32(stream);
            // Undo the offset of one: a stored 4 gives partition 3, and a stored 1 gives partition
            // 0.
            return new UpdateStreamId(topicId, instanceId, partitionId - 1, generationId);
        } else {
            // The generation slot is present even for unclustered IDs, so it must be consumed to
            // leave the stream at the next value.
            EncodedDataCodec.readInt32(stream); // skip generationId
            return new UpdateStreamId(topicId, instanceId);
        }
    }

    @Override
    public void write(OutputStream stream, UpdateStreamId value) {
        EncodedDataCodec.writeInt32(stream, value.getTopicId());
        EncodedDataCodec.writeInt32(stream, value.getInstanceId());

        if (value.isClustered()) {
            // Offset by one so that clustered partition 0 goes out as 1 and stays distinct from
            // the unclustered zero.
            EncodedDataCodec.writeInt32(stream, value.getPartitionId() + 1);
            EncodedDataCodec.writeInt32(stream, value.getGenerationId());
        } else {
            // Both slots are written even when unclustered, so every ID takes four integers and
            // the reader can rely on a fixed layout.
            EncodedDataCodec.writeInt32(stream, 0);
            EncodedDataCodec.writeInt32(stream, 0);
        }
    }
}
