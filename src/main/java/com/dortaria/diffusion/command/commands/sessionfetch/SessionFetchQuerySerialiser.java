/*
 * Encodes a session fetch query field by field in a fixed order: filter, requested property set,
 * from instant, to instant, limit, maximum result size and the start time flag. An optional or
 * default field is sent either as a 0 byte with nothing after it, or as a 1 byte followed by the
 * value. readUnchecked maps a 0 back to null or to the matching default, so the two methods must
 * change together.
 */
package com.dortaria.diffusion.command.commands.sessionfetch;

import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionFetchQuery}.
 */
@CommandSerialiser(
        spec = "session-fetch-query",
        valueType = SessionFetchQuery.class)
@Immutable
public final class SessionFetchQuerySerialiser extends AbstractSerialiser<SessionFetchQuery> {

    @Override
    protected SessionFetchQuery readUnchecked(InputStream input) throws IOException {
        String filter = EncodedDataCodec.readString(input);

        Set<String> requestedProperties = null;
        // A 0 byte restores a null set, which the query's equals keeps distinct from an empty set.
        if (EncodedDataCodec.readByte(input) == 0) {
            requestedProperties = null;
        } else {

            ImmutableSet<String> set = ImmutableSet.from(readStrings(input));
            requestedProperties = set;
        }

        Instant fromInstant;
        if (EncodedDataCodec.readByte(input) == 0) {
            fromInstant = SessionFetchQuery.DEFAULT_FROM;
        } else {
            fromInstant = Instant.ofEpochMilli(EncodedDataCodec.readInt64(input));
        }

        Instant toInstant;
        if (EncodedDataCodec.readByte(input) == 0) {
            toInstant = SessionFetchQuery.DEFAULT_TO;
        } else {
            toInstant = Instant.ofEpochMilli(EncodedDataCodec.readInt64(input));
        }

        int limit;
        if (EncodedDataCodec.readByte(input) == 0) {
            // An absent limit means Integer.MAX_VALUE. write omits exactly that value, so it
            // round-trips, while 0 and negative limits are sent as written.
            limit = Integer.MAX_VALUE;
        } else {
            limit = EncodedDataCodec.readInt32(input);
        }

        int maximumResultSize = EncodedDataCodec.readInt32(input);

        boolean requiresStartTime = EncodedDataCodec.readBoolean(input);
        return new SessionFetchQuery(
                filter,
                requestedProperties,
                fromInstant,
                toInstant,
                limit,
                maximumResultSize,
                requiresStartTime);
    }

    @Override
    public void write(OutputStream output, SessionFetchQuery obj) {
        EncodedDataCodec.writeString(output, obj.getFilter());

        Set<String> requestedProperties = obj.getRequestedProperties();
        if (requestedProperties == null) {
            EncodedDataCodec.writeByte(output, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            writeStrings(output, requestedProperties);
        }

        Instant fromInstant = obj.getFrom();
        // The defaults are Instant.MIN and Instant.MAX, whose toEpochMilli would throw
        // ArithmeticException, so they are sent as a flag and rebuilt from the constants on read.
        if (fromInstant.equals(SessionFetchQuery.DEFAULT_FROM)) {
            EncodedDataCodec.writeByte(output, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            // Only whole milliseconds are sent, so an instant with a finer fraction reads back
            // truncated and is no longer equal to the original.
            EncodedDataCodec.writeInt64(output, fromInstant.toEpochMilli());
        }

        Instant toInstant = obj.getTo();
        if (toInstant.equals(SessionFetchQuery.DEFAULT_TO)) {
            EncodedDataCodec.writeByte(output, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            EncodedDataCodec.writeInt64(output, toInstant.toEpochMilli());
        }

        int limit = obj.getLimit();
        if (limit == Integer.MAX_VALUE) {
            EncodedDataCodec.writeByte(output, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            // Negative limits are sent unchanged. SessionFetchQuery uses a negative limit to keep
            // the last entries instead of the first, and 0 to return none.
            EncodedDataCodec.writeInt32(output, limit);
        }

        int maximumResultSize = obj.getMaximumResultSize();
        EncodedDataCodec.writeInt32(output, maximumResultSize);

        EncodedDataCodec.writeBoolean(output, obj.requiresStartTime());
    }

}
