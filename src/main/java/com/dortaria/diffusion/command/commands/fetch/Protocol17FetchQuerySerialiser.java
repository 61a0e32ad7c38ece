/*
 * Extends the common fetch query layout with two 32-bit deep branch fields, depth then limit,
 * appended after the base fields on both read and write. The delayed topics flag is not on the
 * wire: decoding sets it to false and encoding leaves it out.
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
        spec = "protocol17-fetch-query",
        valueType = FetchQuery.class
)
@Immutable
public final class Protocol17FetchQuerySerialiser extends AbstractFetchQuerySerialiser {
    @Override
    protected FetchQuery completeRead(
            InputStream is,
            String selector,
            FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize
            ) throws IOException {
        // Read the deep branch info
        int deepBranchDepth = EncodedDataCodec.readInt32(is);
        // The order, depth then limit, must match write below. Both are plain 32-bit integers, so
        // a swap would go undetected.
        int deepBranchLimit = EncodedDataCodec.readInt32(is);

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
                false);
    }

    @Override
    public void write(OutputStream os, FetchQuery value) {
        // write all the normal fields
        super.write(os, value);

        // Write the deep branch properties
        EncodedDataCodec.writeInt32(os, value.getDeepBranchDepth());
        // Writing these only after super.write puts the deep branch values at the stream position
        // where completeRead looks for them.
        EncodedDataCodec.writeInt32(os, value.getDeepBranchLimit());
    }
}
