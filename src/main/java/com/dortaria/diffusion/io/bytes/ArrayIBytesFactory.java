package com.dortaria.diffusion.io.bytes;

/**
 * Factory to wrap byte arrays in an {@link ArrayIBytes} which may classify
 * them as whole or partial arrays.
 */
public final class ArrayIBytesFactory {

    /**
     * Attempts to cast an {@link IBytes} to {@link ArrayIBytes} directly, or if
     * not possible, wraps the bytes of the {@link IBytes} in an
     * {@link ArrayIBytes}.
     * 
     * @param bytes bytes
     * @return an {@link ArrayIBytes}
     */
    public static ArrayIBytes asArrayIBytes(IBytes bytes) {

        // Returns the same instance unchanged when it is already array based.
        if (bytes instanceof ArrayIBytes) {
            return ((ArrayIBytes) bytes);
        } else {
            // Wraps whatever array toByteArrayInternal yields as a whole array.
            return wrapWhole(bytes.toByteArrayInternal());
        }
    }

    /**
     * Wrap a byte array as the whole array.
     * 
     * @param bytes bytes
     * @return ArrayIBytes wrapping the byte array
     */
    public static ArrayIBytes wrapWhole(byte[] bytes) {
        return new WholeArrayIBytes(bytes);
    }

    /**
     * Wrap a byte array as a partial array.
     * 
     * @param bytes bytes
     * @param offset offset
     * @param length length
     * @return ArrayIBytes wrapping the byte array
     */
    public static ArrayIBytes wrapPartial(byte[] bytes, int offset, int length) {
        // A slice covering the full array length is represented by the simpler whole-array
        // wrapper.
        if (length == bytes.length) {
            return wrapWhole(bytes);
        } else {
            return new PartialArrayIBytes(bytes, offset, length);
        }
    }
}
