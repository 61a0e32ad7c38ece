/*
 * Stores a sequence number, timestamp and author for a time series event, and reads and writes
 * them through EncodedDataCodec as two 64-bit integers followed by a string. readMetadata consumes
 * the fields in the order writeMetadata emits them, so the two must change together. Equality and
 * hashing cover all three fields.
 */
package com.dortaria.diffusion.timeseries.event;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.java7.Java7;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Simple implementation of {@link TimeSeries.EventMetadata} that can read and write to streams.
 *
 */
@Immutable
public final class EventMetadataImpl implements TimeSeries.EventMetadata {

    private final long sequence;
    private final long timestamp;
    private final String author;

    /**
     * Constructor.
     *
     * @param sequence the sequence number
     * @param timestamp the timestamp
     * @param author the author
     */
    public EventMetadataImpl(long sequence, long timestamp, String author) {
        super();
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.author = author;
    }

    /*package*/ static boolean equalMetadata(final TimeSeries.EventMetadata metadata,
        final TimeSeries.EventMetadata that) {
        // Compares through the interface accessors, so EventImpl can match metadata of any
        // implementation, including an event that stands in as its own original.
        return metadata.sequence() == that.sequence()
            && metadata.timestamp() == that.timestamp()
            && metadata.author().equals(that.author());
    }

    /**
     * Expects the stream at the start of a record. On return the stream sits just past the author,
     * where TimeSeriesEventDataType reads the next record or the value.
     */
    public static EventMetadataImpl readMetadata(InputStream stream) throws IOException {
        final long sequence = EncodedDataCodec.readInt64(stream);
        final long timestamp = EncodedDataCodec.readInt64(stream);
        final String author = EncodedDataCodec.readString(stream);
        return new EventMetadataImpl(sequence, timestamp, author);
    }

    /**
     * Accepts any EventMetadata, so an Event itself can be passed, as TimeSeriesEventDataType does
     * for the edited event.
     */
    public static void writeMetadata(OutputStream stream, TimeSeries.EventMetadata metadata) {
        EncodedDataCodec.writeInt64(stream, metadata.sequence());
        EncodedDataCodec.writeInt64(stream, metadata.timestamp());
        EncodedDataCodec.writeString(stream, metadata.author());
    }

    @Override
    public String author() {
        return author;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EventMetadataImpl)) {
            return false;
        }
        final EventMetadataImpl that = (EventMetadataImpl) o;
        return equalMetadata(this, that);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the multiply-by-31 scheme, so
        // equal instances hash equally.
        int result = Java7.longHashCode(sequence);
        result = 31 * result + Java7.longHashCode(timestamp);
        result = 31 * result + author.hashCode();
        return result;
    }

    @Override
    public long sequence() {
        return sequence;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(64);
        sb.append("sequence=");
        sb.append(sequence);
        sb.append(" timestamp=");
        sb.append(timestamp);
        sb.append(" author=");
        sb.append(author);
        return sb.toString();
    }
}
