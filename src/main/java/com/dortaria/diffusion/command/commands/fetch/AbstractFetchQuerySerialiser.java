package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * Base serialiser for {@link FetchQuery}. Subclasses read any
 * protocol specific fields that follow the common ones.
 *
 */
public abstract class AbstractFetchQuerySerialiser
    extends AbstractSerialiser<FetchQuery> {
    /**
     * Reads one end of a range: a presence byte, then the path and the inclusion flag. Zero means
     * there is no limit, and any other byte value means one is present.
     */
    private static FetchRange.Limit readLimit(InputStream is) throws IOException {
        byte found = EncodedDataCodec.readByte(is);
        // Null limit
        if (found == (byte) 0) {
            return null;
        }
        return new FetchRange.Limit(EncodedDataCodec.readString(is), EncodedDataCodec.readBoolean(is));
    }

    private static FetchRange readRange(InputStream is) throws IOException {
        FetchRange.Limit from = readLimit(is);
        FetchRange.Limit to = readLimit(is);
        // When both ends are absent, this returns the shared UNBOUNDED instance rather than a new
        // range that would be equal to it.
        if (from == null && to == null) {
            return FetchRange.UNBOUNDED;
        } else {
            return new FetchRange(from, to);
        }
    }

    private static void writeLimit(OutputStream os, FetchRange.Limit limit) {
        if (limit == null) {
            EncodedDataCodec.writeByte(os, (byte) 0);
            return;
        }
        EncodedDataCodec.writeByte(os, (byte) 1);
        EncodedDataCodec.writeString(os, limit.path());
        EncodedDataCodec.writeBoolean(os, limit.includesPath());
    }

    private static void writeRange(OutputStream os, FetchRange range) {
        // UNBOUNDED is written as two zero bytes. These are the same bytes writeLimit gives for
        // two null limits, so either form reads back as UNBOUNDED.
        if (FetchRange.UNBOUNDED.equals(range)) {
            EncodedDataCodec.writeByte(os, (byte) 0);
            EncodedDataCodec.writeByte(os, (byte) 0);
        } else {
            writeLimit(os, range.from());
            writeLimit(os, range.to());
        }
    }

    /**
     * The field order here must match write exactly. Subclasses read their extra trailing fields
     * afterwards, through completeRead.
     */
    @Override
    protected final FetchQuery readUnchecked(InputStream is) throws IOException {
        // Read the selector
        String selector = EncodedDataCodec.readString(is);

        // Read the range
        FetchRange range = readRange(is);

        // Read the topic types
        Set<TopicType> topicTypes = TopicTypeCodes.TOPIC_TYPES.converter().longToSet(EncodedDataCodec.readInt64(is));

        // Read the flags
        boolean withValues = EncodedDataCodec.readBoolean(is);
        boolean withProperties = EncodedDataCodec.readBoolean(is);
        // The limit is passed on unchanged. Each subclass decides whether zero has a special
        // meaning.
        int limit = EncodedDataCodec.readInt32(is);
        int maximumResultSize = EncodedDataCodec.readInt32(is);

        return completeRead(is, selector, range, topicTypes, withValues, withProperties, limit, maximumResultSize);
    }

    /**
     * Writes only the common fields. Subclasses that add fields call this first and append theirs,
     * in the order their completeRead reads them.
     */
    @Override
    public void write(OutputStream os, FetchQuery query) {
        // Write the selector
        EncodedDataCodec.writeString(os, query.getSelector());

        // Write range
        writeRange(os, query.getRange());

        // Write the topic types
        EncodedDataCodec.writeInt64(os, TopicTypeCodes.TOPIC_TYPES.converter().setToLong(query.getTopicTypes()));

        // Write the flags
        EncodedDataCodec.writeBoolean(os, query.isWithValues());
        EncodedDataCodec.writeBoolean(os, query.isWithProperties());
        EncodedDataCodec.writeInt32(os, query.getLimit());
        EncodedDataCodec.writeInt32(os, query.getMaximumResultSize());
    }

    /**
     * Implementation dependent handling of remaining part of the data stream.
     *
     * @param is - the input data stream positioned at the end of the data that this class deserialises.
     * @param selector - already unmarshalled.
     * @param range - already unmarshalled.
     * @param topicTypes - already unmarshalled.
     * @param withValues - already unmarshalled.
     * @param withProperties - already unmarshalled.
     * @param limit - already unmarshalled.
     * @param maximumResultSize - already unmarshalled.
     *
     * @return the result of unmarshalling this command.
     *
     * @throws IOException - any issues reading the data stream.
     */
    protected abstract FetchQuery completeRead(
            InputStream is,
            String selector,
            FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize) throws IOException;

}
