package com.dortaria.diffusion.datatype;

import java.io.OutputStream;

/**
 * Calculates, reads, writes and applies the deltas of a {@link DataType}.
 *
 * @param <V> the value type of the data type
 * @param <D> the delta type
 */
public interface DeltaType<V, D> {

    /**
     * @return the name of the delta type
     */
    String getName();

    /**
     * @param oldValue the old value
     * @param newValue the new value
     * @return a delta that turns {@code oldValue} into {@code newValue}
     */
    D diff(V oldValue, V newValue);

    /**
     * @param oldValue the value
     * @param delta the delta
     * @return the value with the delta applied
     * @throws InvalidDataException if the delta is invalid for the value
     */
    V apply(V oldValue, D delta);

    /**
     * @return a delta that makes no change
     */
    D noChange();

    /**
     * @param value a value
     * @param delta a delta
     * @return true if sending the value costs no more than sending the delta
     */
    boolean isValueCheaper(V value, D delta);

    /**
     * @param delta a delta
     * @return the binary form of the delta
     */
    Bytes toBytes(D delta);

    /**
     * @param delta a delta
     * @param out the stream to write the binary form to
     */
    void writeDelta(D delta, OutputStream out);

    /**
     * @param bytes the binary form of a delta
     * @param offset the first byte
     * @param length the number of bytes
     * @return the delta
     */
    D readDelta(byte[] bytes, int offset, int length);

    /**
     * @param bytes the binary form of a delta
     * @return the delta
     */
    D readDelta(byte[] bytes);

    /**
     * @param bytes the binary form of a delta
     * @return the delta
     */
    D readDelta(Bytes bytes);
}
