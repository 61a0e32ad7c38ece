/*
 * Converts ServerMetrics to and from a byte stream: an int32 entity count, then for each entity
 * its name, an int32 key count and, for each key, the key string followed by its int64 value.
 * readUnchecked reads in exactly the order write writes, building the entity and value lists in
 * step so their indexes line up. readCount checks both counts.
 */
package com.dortaria.diffusion.statistics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialiser for {@link ServerMetrics}.
 *
 */
@CommandSerialiser(spec = "server-metrics", valueType = ServerMetrics.class)
public final class ServerMetricsSerialiser extends AbstractSerialiser<ServerMetrics> {

    @Override
    public void write(OutputStream output, ServerMetrics value) {

        List<Pair<String, List<String>>> entities = value.getEntities();

        /* Number of entities */

        int esize = entities.size();

        // The count comes first so the reader knows how many entity records follow.
        EncodedDataCodec.writeInt32(output, esize);

        for (int i = 0; i < esize; ++i) {

            Pair<String, List<String>> e = entities.get(i);

            List<String> qualifiers = e.getSecond();

            int size = qualifiers.size();

            // This array must hold at least as many values as there are qualifiers, because
            // values[j] is read for each qualifier.
            long[] values = value.getValues().get(i);

            EncodedDataCodec.writeString(output, e.getFirst());

            EncodedDataCodec.writeInt32(output, size);

            for (int j = 0; j < size; ++j) {
                EncodedDataCodec.writeString(output, qualifiers.get(j));
                EncodedDataCodec.writeInt64(output, values[j]);
            }
        }
    }


    @Override
    protected ServerMetrics readUnchecked(InputStream input) throws IOException {

        /* Number of entities */

        int esize = readCount(input);

        // Both lists are filled together inside the loop, so index i in one always matches index i
        // in the other.
        List<Pair<String, List<String>>> entities = new ArrayList<>();
        List<long[]> values = new ArrayList<>();

        for (int i = 0; i < esize; ++i) {

            String name = EncodedDataCodec.readString(input);

            /* Number of qualifiers */

            int size = readCount(input);

            List<String> qualifiers = new ArrayList<>();
            // Values are collected as boxed Longs and then copied into a primitive array of the
            // same length, as ServerMetrics expects.
            List<Long> read = new ArrayList<>();

            for (int j = 0; j < size; ++j) {

                qualifiers.add(EncodedDataCodec.readString(input));
                read.add(EncodedDataCodec.readInt64(input));
            }

            long[] vs = new long[read.size()];

            for (int j = 0; j < vs.length; ++j) {
                vs[j] = read.get(j);
            }

            entities.add(Pair.of(name, qualifiers));
            values.add(vs);
        }

        return new ServerMetrics(entities, values);
    }


    private static int readCount(InputStream input) throws IOException {

        int count = EncodedDataCodec.readInt32(input);

        // A negative count would make the loops read nothing and leave the stream misaligned, so
        // it is rejected as an IOException.
        if (count < 0) {
            throw new IOException("Invalid count: " + count);
        }

        return count;
    }

}
