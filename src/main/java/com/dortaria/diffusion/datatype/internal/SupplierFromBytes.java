package com.dortaria.diffusion.datatype.internal;

/**
 * Creates a value from a range of bytes.
 *
 * @param <R> the type of value
 */
@FunctionalInterface
public interface SupplierFromBytes<R> {

    /**
     * @param bytes the bytes
     * @param offset the first byte
     * @param length the number of bytes
     * @return the value
     */
    R get(byte[] bytes, int offset, int length);
}
