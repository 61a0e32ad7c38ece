/*
 * Encodes and decodes time series events, each a metadata record plus a value, and hands the value
 * itself to another DataType. Writing emits a one-byte tag, 0 for an original event and 1 for an
 * edit. An edit then carries the metadata of the event it edits, and every event then carries its
 * own metadata and finally the delegate's value bytes as a byte array. Reading consumes the same
 * fields in the same order and rebuilds the event with EventImpl.createEvent, so the read and
 * write paths must change together. The conversions reach AbstractDataType as lambdas over the
 * delegate.
 */
package com.dortaria.diffusion.timeseries.datatype;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.internal.AbstractDataType;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.ArrayIBytesFactory;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.timeseries.event.EventImpl;
import com.dortaria.diffusion.timeseries.event.EventMetadataImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import java8.util.function.Function;

import net.jcip.annotations.Immutable;

/**
 * Wrapper data type for values encapsulated within an event. Handles the values by delegating read and write to the supplied {@link DataType}.
 *
 * Read and write operations wrap the {@link DataType#readValue(Bytes)} and {@link DataType#toBytes} calls for the wrapped {@link DataType}.
 */
@Immutable
public final class TimeSeriesEventDataType<V> extends AbstractDataType<TimeSeries.Event<V>, ArrayIBytes> {

    /**
     * Tag byte values on the wire; writeValue emits them and bytesToEvent switches on them, so
     * both sides must agree.
     */
    private static final byte ORIGINAL_EVENT = 0;
    private static final byte EDIT_EVENT = 1;

    /**
     * The data type handling this object.
     */
    private final DataType<V> delegate;

    /**
     * Constructor.
     *
     * @param name the name of this data type
     * @param delegate the actual {@link DataType} representing the type of event handled by this object
     */
    @SuppressWarnings({"unchecked"})
    public TimeSeriesEventDataType(String name, DataType<V> delegate) {
        // Java has no generic class literals, so the raw Event class is cast through Class to the
        // parameterised type. The lambdas capture the delegate parameter because the field is not
        // yet assigned while super runs.
        super(
            name,
            (Class<TimeSeries.Event<V>>) (Class) TimeSeries.Event.class,
            ArrayIBytes.class,
            ArrayIBytesFactory::wrapPartial,
            event -> eventToBytes(delegate::toBytes, event),
            bytes -> bytesToEvent(delegate::readValue, bytes),
            Collections.emptyMap(),
            true);
        this.delegate = delegate;
    }

    /**
     * Reads the tag byte, then dispatches on it. An unknown tag, or any IOException from the
     * codec, surfaces as InvalidDataException. For example, a buffer starting with 1 is read as an
     * edit, with two metadata records before the value.
     */
    private static <V> TimeSeries.Event<V> bytesToEvent(Function<Bytes, V> read, ArrayIBytes bytes) {
        ByteArrayInputStream byteArrayIbytes = new ByteArrayInputStream(bytes.bytes());
        try {
            byte eventType = EncodedDataCodec.readByte(byteArrayIbytes);
            switch (eventType) {
                case ORIGINAL_EVENT :
                    return readOriginalEvent(read, byteArrayIbytes);
                case EDIT_EVENT :
                    return readEditEvent(read, byteArrayIbytes);
                default :
                    throw new InvalidDataException("Unrecognized event type: " + eventType);
            }
        } catch (IOException e) {
            throw new InvalidDataException(e);
        }
    }

    /**
     * Creates an instance of {@link TimeSeriesEventDataType}.
     *
     * @param <V> the type of {@link DataType}
     * @param delegate the actual {@link DataType} representing the type of event handled by this object
     * @return an instance of {@link TimeSeriesEventDataType}
     */
    public static <V> TimeSeriesEventDataType<V> create(DataType<V> delegate) {
        // For example, a delegate whose type name is "string" yields the name
        // "timeseriesevent-string".
        return new TimeSeriesEventDataType<>("timeseriesevent-" + delegate.getTypeName(), delegate);
    }

    /**
     * Null is rejected here because the private writeValue would dereference it. The event is
     * written into the builder from IBytesOutputStreamImpl.forThread(), and the result is
     * converted to ArrayIBytes.
     */
    private static <V> ArrayIBytes eventToBytes(Function<V, Bytes> write, TimeSeries.Event<V> event) {
        if (event == null) {
            throw new IllegalArgumentException("Cannot convert null event to Bytes");
        }
        final IBytesOutputStream byteBuilder = IBytesOutputStreamImpl.forThread();
        writeValue(write, event, byteBuilder);
        return ArrayIBytesFactory.asArrayIBytes(byteBuilder.toIBytes());
    }

    /**
     * The edited event's metadata comes before the edit's own, mirroring writeValue. The second
     * record becomes the event's metadata and the first becomes its original.
     */
    private static <V> TimeSeries.Event<V> readEditEvent(Function<Bytes, V> read, InputStream bytes) throws IOException {
        final EventMetadataImpl originalMetadata = EventMetadataImpl.readMetadata(bytes);
        final EventMetadataImpl editMetadata = EventMetadataImpl.readMetadata(bytes);
        final V value = read.apply(IBytesUtils.wrap(EncodedDataCodec.readByteArray(bytes)));
        return EventImpl.createEvent(editMetadata, originalMetadata, value);
    }

    /**
     * Passing the same metadata object twice makes createEvent store one reference, which
     * EventImpl treats as a non-edit event.
     */
    private static <V> TimeSeries.Event<V> readOriginalEvent(Function<Bytes, V> read, InputStream bytes) throws IOException {
        final EventMetadataImpl metadata = EventMetadataImpl.readMetadata(bytes);
        final V value = read.apply(IBytesUtils.wrap(EncodedDataCodec.readByteArray(bytes)));
        return EventImpl.createEvent(metadata, metadata, value);
    }

    public <T> boolean canReadEventValueAs(Class<T> type) {
        return delegate.canReadAs(type);
    }

    /**
     * The value is first encoded by the delegate and then read back as the requested type, so the
     * conversion follows the delegate's rules.
     */
    public <T> T readEventValueAs(Class<T> type, TimeSeries.Event<V> message) {
        return delegate.readAs(type, delegate.toBytes(message.value()));
    }

    @Override
    public void validate(TimeSeries.Event<V> value) {
    }

    /**
     * Public entry point; it rejects null with a message naming this data type before the shared
     * encoder runs.
     */
    @Override
    public void writeValue(TimeSeries.Event<V> value, OutputStream output) {
        if (value == null) {
            throw new IllegalArgumentException(this + " cannot write null");
        }
        writeValue(delegate::toBytes, value, output);
    }

    /**
     * For an edit, value.originalEvent() supplies the first metadata record; for an original, only
     * the tag comes before the event's own metadata. The value goes last, as the delegate's bytes
     * copied to an array.
     */
    private static <V> void writeValue(Function<V, Bytes> write, TimeSeries.Event<V> value, OutputStream output) {
        if (value.isEditEvent()) {
            EncodedDataCodec.writeByte(output, EDIT_EVENT);
            EventMetadataImpl.writeMetadata(output, value.originalEvent());
        } else {
            EncodedDataCodec.writeByte(output, ORIGINAL_EVENT);
        }
        EventMetadataImpl.writeMetadata(output, value);
        EncodedDataCodec.writeByteArray(output, IBytesUtils.toByteArray(write.apply(value.value())));
    }

}
