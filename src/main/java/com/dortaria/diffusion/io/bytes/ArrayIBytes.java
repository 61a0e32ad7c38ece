package com.dortaria.diffusion.io.bytes;

import net.jcip.annotations.Immutable;

/**
 * An {@link IBytes} backed by a byte array.
 */
@Immutable
public interface ArrayIBytes extends HasArray, IBytes {

    /**
     * Get the bytes from the array.
     *
     * @return The bytes.
     */
    @Override
    byte[] bytes();

    /**
     * Equal bytes.
     *
     * @param bytes the array to compare.
     * @param start the start.
     * @param length the length.
     * @return {@code true} if the bytes are equal.
     */
    boolean equalBytes(byte[] bytes, int start, int length);

    /**
     * length and offset delimit the part of bytes() that belongs to this instance. The array may
     * extend beyond it on either side.
     */
    @Override
    int length();

    @Override
    int offset();
}
