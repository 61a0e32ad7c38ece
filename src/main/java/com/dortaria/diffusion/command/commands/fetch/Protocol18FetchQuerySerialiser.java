/*
 * Extends the common fetch query layout with three trailing fields: deep branch depth and deep
 * branch limit as 32-bit integers, then the unpublished delayed topics flag as a boolean. Reading
 * and writing use the same order, so this layout carries every FetchQuery field.
 */
package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link FetchQuery}.
 *
 */
@CommandSerialiser(
        spec = "protocol18-fetch-query",
        valueType = FetchQuery.class
)
@Immutable
public final class Protocol18FetchQuerySerialiser extends AbstractFetchQuerySerialiser {
    @Override
    protected FetchQuery completeRead(
            InputStream is,
            String selector, FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize
            ) throws IOException {
        // Read the deep branch info
        int deepBranchDepth = EncodedDataCodec.readInt32(is);
        // These are read after the base fields in the order that write appends them, and the
        // boolean comes last.
        int deepBranchLimit = EncodedDataCodec.readInt32(is);

        // Read the unpublished delayed topics flag
        boolean withUnpublishedDelayedTopics = EncodedDataCodec.readBoolean(is);

        // Every value comes from the stream, so none of the fixed defaults used by the older
        // layouts apply here.
        return new FetchQuery(
                selector,
                range,
                topicTypes,
                withValues,
                withProperties,
                limit,
                maximumResultSize,
                deepBranchDepth,
                deepBranchLimit,
                withUnpublishedDelayedTopics);
    }

    @Override
    public void write(OutputStream os, FetchQuery value) {
        // Write all the normal fields
        super.write(os, value);

        // Write the deep branch properties
        EncodedDataCodec.writeInt32(os, value.getDeepBranchDepth());
        // The flag follows both deep branch integers. Moving it ahead of them would make
        // completeRead misread all three.
        EncodedDataCodec.writeInt32(os, value.getDeepBranchLimit());

        // Write the unpublished delayed topics flag
        EncodedDataCodec.writeBoolean(os, value.isWithUnpublishedDelayedTopics());
    }
}
