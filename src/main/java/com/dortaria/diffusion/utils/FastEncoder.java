package com.dortaria.diffusion.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Provides fast encoding of strings to a {@link ByteBuffer} or an
 * {@link OutputStream} without the use of {@link StringBuilder}.
 *
 */
public final class FastEncoder {

    /**
     * This method avoids the use of {@link StringBuilder} to encode an ASCII
     * only string to a {@link ByteBuffer}.
     *
     * @param string
     *            the string to encode
     * @param buffer
     *            the buffer to encode to
     */
    public static void asciiEncode(
            final String string, final ByteBuffer buffer) {
        // The whole encoding is built first. If the buffer has too little remaining, put throws
        // BufferOverflowException and writes nothing.
        buffer.put(CharsetUtils.stringToASCII(string));
    }


    /**
     * This method avoids the use of {@link StringBuilder} to encode a UTF-8 encoded
     * string to a {@link ByteBuffer}.
     *
     * @param string the string to encode
     * @param buffer the buffer to encode to
     */
    public static void utf8Encode(final String string,
        final ByteBuffer buffer) {
        // Unlike the stream variant, this relies on the charset's own replacement for unpaired
        // surrogates.
        buffer.put(CharsetUtils.stringToBytesUTF8(string));
    }


    /**
     * Determine the number of UTF-8 code units required to encode the string.
     *
     * @param string
     *            the string to examine
     * @return the length needed for UTF8 encoding
     */
    public static int utf8Length(final String string) {
        // Counts bytes, not chars. An unpaired surrogate counts as 1, matching the '?' written by
        // the stream encoder.
        return FastEncoderCore.utf8Length(string);
    }


    /**
     * This method avoids the use of {@link StringBuilder} to encode an ASCII
     * only string to a {@link OutputStream}.
     *
     * @param string
     *            the string to encode
     * @param stream
     *            the stream to encode to
     * @throws IOException
     *             on any error writing to the output stream
     */

    public static void asciiEncode(final String string, OutputStream stream) throws IOException {
        // Writes exactly one byte per code point, so each surrogate pair becomes a single '?'.
        FastEncoderCore.asciiEncode(string, stream);
    }

    /**
     * This method avoids the use of {@link StringBuilder} to encode an UTF-8 encoded
     * string to a {@link OutputStream}.
     *
     * @param string
     *            the string to encode
     * @param stream
     *            the stream to encode to
     * @throws IOException on any error writing to the output stream
     */
    public static void utf8Encode(final String string, OutputStream stream) {
        // IOException from the stream still escapes, but undeclared, so callers cannot catch it by
        // its checked type.
        FastEncoderCore.utf8Encode(string, stream);
    }

}
