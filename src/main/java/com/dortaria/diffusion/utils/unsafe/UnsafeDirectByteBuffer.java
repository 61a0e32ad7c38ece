package com.dortaria.diffusion.utils.unsafe;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Access to the memory of direct byte buffers.
 */
public final class UnsafeDirectByteBuffer {

    private static final long ADDRESS_OFFSET;

    static {
        try {
            ADDRESS_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(Buffer.class.getDeclaredField("address"));
        }
        catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeDirectByteBuffer() {
    }

    /**
     * @param buffer a direct buffer
     * @return the memory address of the buffer's first byte
     */
    public static long getAddress(ByteBuffer buffer) {
        return UnsafeAccess.UNSAFE.getLong(buffer, ADDRESS_OFFSET);
    }
}
