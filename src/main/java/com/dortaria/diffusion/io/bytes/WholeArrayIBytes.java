/*
 * Wraps a complete byte array as immutable bytes, so the length is the array's length and the
 * offset is always zero.
 */
package com.dortaria.diffusion.io.bytes;

import net.jcip.annotations.Immutable;

/**
 * Immutable complete byte array wrapper.
 *
 */
@Immutable
final class WholeArrayIBytes extends AbstractArrayIBytes {

    /**
     * Constructor.
     *
     * @param bytes bytes
     */
    WholeArrayIBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public int length() {
        return bytes().length;
    }

    @Override
    public byte[] toByteArrayInternal() {
        // The array is wholly covered, so it is returned from bytes() as is, with no slice copy as
        // the partial wrapper needs.
        return bytes();
    }

    @Override
    public int offset() {
        return 0;
    }
}
