package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.datatype.Bytes;

import java.io.InputStream;

/**
 * Utilities for {@link IBytes}.
 *
 */
public final class IBytesUtils {

    /**
     * Convert to a stream.
     *
     * @param bytes Bytes to convert
     * @return Input stream
     */
    public static InputStream asInputStream(IBytes bytes) {
        return bytes.asIBytesInputStream();
    }

    /**
     * Convert to an array of bytes.
     * <p>
     * This will avoid making an unnecessary defensive copy if passed an
     * instance of {@link IBytes} rather than necessarily wrapping it. This
     * can be used to avoid repeated defensive copies.
     *
     * @param bytes Bytes to convert
     * @return Byte array
     */
    public static byte[] toByteArray(Bytes bytes) {
        if (bytes instanceof IBytes) {
            // May return an array backing the IBytes, so the caller must not modify it.
            return ((IBytes) bytes).toByteArrayInternal();
        } else {
            return bytes.toByteArray();
        }
    }

    /**
     * Convert to an {@link IBytes} instance. May return the same object.
     * <p>
     * This will avoid making an unnecessary defensive copy if passed an
     * instance of {@link IBytes} rather than necessarily wrapping it. This
     * can be used to avoid repeated defensive copies.
     *
     * @param bytes Bytes to convert
     * @return Bytes
     */
    public static IBytes toIBytes(Bytes bytes) {
        if (bytes instanceof IBytes) {
            // Returns the same object, so no copy is made.
            return (IBytes) bytes;
        } else {
            // Only non-IBytes values pay for toByteArray and a wrap.
            return IBytesUtils.wrap(bytes.toByteArray());
        }
    }

    /**
     * Wrap a byte array in an {@link IBytes}.
     *
     * @param bytes Array to wrap
     * @return Immutable buffer wrapping the array
     */
    public static IBytes wrap(byte[] bytes) {
        return ArrayIBytesFactory.wrapWhole(bytes);
    }

    static {
        // Forces IBytes to be initialised
        IBytes bytes = IBytes.EMPTY_BYTES;
    }
}
