package com.dortaria.diffusion.io.bytes;

import net.jcip.annotations.Immutable;

/**
 * Immutable partial byte array wrapper.
 *
 */
@Immutable
public class PartialArrayIBytes extends AbstractArrayIBytes {

    /**
     * Length in the current buffer.
     */
    private final int length;

    /**
     * Offset in the current buffer.
     */
    private final int offset;

    /**
     * Constructor.
     *
     * @param bytes  bytes
     * @param offset offset
     * @param length length
     */
    protected PartialArrayIBytes(byte[] bytes, int offset, int length) {
        super(bytes);
        // Checked after super() because Java requires the superclass constructor call first.
        ArrayUtilities.checkBounds(bytes, offset, length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final byte[] toByteArrayInternal() {
        byte[] bytes = bytes();
        // Once the bounds check has passed, a length equal to the array length means offset is 0.
        // The backing array can then be returned as is, and callers must not modify it.
        if (length == bytes.length) {
            return bytes;
        } else {
            // Since we don't have a complete array, we need to grab a copy
            return toByteArray();
        }
    }

    @Override
    public final int offset() {
        return offset;
    }
}
