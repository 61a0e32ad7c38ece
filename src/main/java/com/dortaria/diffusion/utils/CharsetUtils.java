package com.dortaria.diffusion.utils;

import java.nio.charset.Charset;

/**
 * Utility methods to convert between strings and bytes using specific
 * {@link Charset}s.
 *
 */
public final class CharsetUtils {

    /** Name of UTF-8 Charset */
    public static final String UTF_8_CHARSET_NAME = "UTF-8";

    /** US-ASCII character set */
    public static final Charset ASCII = Charset.forName("US-ASCII");

    /** UTF8 character set */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Private constructor.
     */
    private CharsetUtils() {
        // Do nothing
    }

    /**
     * Convert an array of bytes representing an ASCII string into a
     * {@link String}.
     *
     * @param bytes
     *            the bytes to convert
     * @return the {@link String}
     */
    public static String asciiToString(final byte[] bytes) {
        // A null array fails with NullPointerException here, before decoding starts.
        return asciiToString(bytes, 0, bytes.length);
    }

    /**
     * Convert an array of bytes representing a UTF-8 string into a {@link String}.
     *
     * @param bytes
     *            the bytes to convert
     * @return the {@link String}
     */
    public static String bytesUTF8ToString(final byte[] bytes) {
        return bytesUTF8ToString(bytes, 0, bytes.length);
    }

    /**
     * Convert a {@link String} to an array of ASCII bytes.
     *
     * @param string
     *            the string
     * @return the array of bytes
     */
    public static byte[] stringToASCII(final String string) {
        // Characters with no ASCII mapping become the charset's replacement byte rather than
        // raising an error.
        return string.getBytes(ASCII);
    }

    /**
     * Convert a string to an array of UTF-8 bytes.
     *
     * @param string
     *            the string
     * @return the array of bytes
     */
    public static byte[] stringToBytesUTF8(final String string) {
        return string.getBytes(UTF8);
    }

    /**
     * Convert the supplied range in an array of bytes which represented an ASCII
     * encoded string into a {@link String}.
     *
     * @param bytes
     *            the bytes to convert
     * @param offset
     *            the offset into the array
     * @param length
     *            the number of bytes to convert from the array
     * @return the {@link String}
     */
    public static String asciiToString(
            final byte[] bytes, final int offset, final int length) {
        // This String constructor replaces undecodable bytes (any byte of 0x80 or above) with
        // U+FFFD rather than throwing. offset and length must lie within the array, else
        // IndexOutOfBoundsException.
        return new String(bytes, offset, length, ASCII);
    }

    /**
     * Convert the supplied range in an array of bytes which represented a UTF-8
     * encoded string into a {@link String}.
     *
     * @param bytes
     *            the bytes to convert
     * @param offset
     *            the offset into the array
     * @param length
     *            the number of bytes to convert from the array
     * @return the {@link String}
     */
    public static String bytesUTF8ToString(
            final byte[] bytes, final int offset, final int length) {
        // Malformed UTF-8 sequences are replaced with U+FFFD, not rejected.
        return new String(bytes, offset, length, UTF8);
    }

}
