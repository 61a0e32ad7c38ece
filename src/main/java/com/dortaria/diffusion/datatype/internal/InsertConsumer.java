package com.dortaria.diffusion.datatype.internal;

/**
 * Receives the insert items of a binary delta.
 */
@FunctionalInterface
public interface InsertConsumer {

    /**
     * @param bytes holds the inserted bytes
     * @param offset the first inserted byte
     * @param length the number of inserted bytes
     */
    void accept(byte[] bytes, int offset, int length);
}
