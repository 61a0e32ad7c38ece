package com.dortaria.diffusion.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Core routines for fast encoding of strings to an {@link OutputStream}
 * without the use of {@link StringBuilder}.
 *
 */
@SuppressWarnings("unchecked")
public final class FastEncoderCore {
    /** The replacement character. */
    static final byte REPLACEMENT = (byte) '?';

    /**
     * This method avoids the use of {@link StringBuilder} to encode an ASCII
     * only string to a {@link OutputStream}.
     *
     * @param string
     *            the string to encode
     * @param outputStream
     *            the OutputStream to encode to
     * @throws IOException
     *             on any error writing to the output stream
     */

    static void asciiEncode(final String string,
            final OutputStream outputStream) throws IOException {
        final int length = string.length();

        for (int i = 0; i < length; i++) {
            // Defaults to the replacement so every non-ASCII character writes '?'.
            byte b = REPLACEMENT;

            final char c = string.charAt(i);

            if (c < 0x80) {
                b = (byte) c;
            } else {
                // Surrogate pair
                if ((i + 1 < length)
                        && Character.isHighSurrogate(c)
                        && Character.isLowSurrogate(string.charAt(i + 1))) {
                    // Skips the low half so a valid pair yields one '?', not two. A lone surrogate
                    // consumes only itself.
                    i++;
                }

            }

            outputStream.write(b);
        }
    }

    /**
     * Parses a surrogate code point sequence and returns the code point, otherwise returns -1.
     *
     * @param c
     *            the first character
     * @param s
     *            a {@code string} containing the surrogate pair
     * @param i
     *            the position of the first character in the surrogate sequence
     * @param count
     *            the maximum count of characters that can be consumed
     * @return the code point or -1
     */
    public static int parseSurrogateSequence(char c, String s, int i, int count) {
        // count is an exclusive end index, so count - i >= 2 guarantees that i + 1 is in range. A
        // lone low surrogate, or a high one at the end, returns -1.
        if (((count - i) >= 2) && Character.isHighSurrogate(c)) {
            final char low = s.charAt(i + 1);
            if (!Character.isLowSurrogate(low)) {
                return -1;
            }
            // For example, U+D83D followed by U+DE00 gives 0x1F600.
            return Character.toCodePoint(c, low);
        }
        return -1;
    }

    /**
     * This method avoids the use of {@link StringBuilder} to encode a UTF-8 encoded
     * string to a {@link OutputStream}.
     *
     * @param string
     *            the string to encode
     * @param outputStream
     *            the OutputStream to encode to
     * @throws IOException on any error writing to the output stream
     */
    static void utf8Encode(String string, OutputStream outputStream) {
        try {
            final int length = string.length();

            char c;
            for (int i = 0; i < length; i++) {
                // Writes the ASCII prefix byte by byte. At the first non-ASCII char, the helper
                // encodes everything from there to the end, hence the break.
                if ((c = string.charAt(i)) >= 0x80) {
                    utf8EncodeNonAscii(string, i, length, outputStream);
                    break;
                }
                outputStream.write((byte) c);
            }
        }
        catch (IOException ioe) {
            // rethrow never returns. Its RuntimeException return type only lets this be a throw
            // statement, so the IOException leaves undeclared.
            throw rethrow(ioe);
        }
    }

    /**
     * private method - no error checking.
     *
     * @param string the string to encode
     * @param start the index of the first character to encode
     * @param length the length of the string
     * @param os the stream to encode to
     * @throws IOException on any error writing to the output stream
     */
    private static void utf8EncodeNonAscii(String string, int start,
                                           int length, OutputStream os) throws IOException  {
        char c;
        int i = start;
        // do-while encodes charAt(start) unconditionally, so start must be below length; the only
        // caller ensures this.
        do {
            if ((c = string.charAt(i)) < 0x80) {
                // a 1-byte sequence
                os.write((byte) c);
            }
            else if (c < 0x800) {
                // a 2-byte sequence
                os.write((byte) ((c >> 6) | 0xC0));
                os.write((byte) ((c & 0x3F) | 0x80));
            }
            else if (!Character.isSurrogate(c)) {
                // a simple 3-byte sequence
                os.write((byte) ((c >> 12) | 0xE0));
                os.write((byte) (((c >> 6) & 0x3F) | 0x80));
                os.write((byte) ((c & 0x3F) | 0x80));
            }
            // otherwise it must begin a surrogate pair
            else {
                final int codePoint = parseSurrogateSequence(c, string, i, length);
                if (codePoint < 0) {
                    // Only the bad char is consumed; the next char is encoded on its own.
                    // utf8LengthNonAscii counts this as 1 byte.
                    os.write(REPLACEMENT); // encoding error
                }
                else {
                    // For example, 0x1F600 encodes as 0xF0 0x9F 0x98 0x80.
                    os.write((byte) ((codePoint >> 18) | 0xF0));
                    os.write((byte) (((codePoint >> 12) & 0x3F) | 0x80));
                    os.write((byte) (((codePoint >> 6) & 0x3F) | 0x80));
                    os.write((byte) ((codePoint & 0x3F) | 0x80));
                    i++; // two Java chars were consumed as one UTF-8 4-byte char
                }
            }
        } while (++i < length);
    }

    /**
     * Determine the number of UTF-8 code units required to encode the string.
     *
     * @param string
     *            the string to examine
     * @return the length needed for UTF8 encoding
     */
    static int utf8Length(final String string) {
        final int length = string.length();

        for (int i = 0; i < length; i++) {
            if (string.charAt(i) >= 0x80) {
                // The first i chars are ASCII and take one byte each.
                return i + utf8LengthNonAscii(string, i, length);
            }
        }
        return length;
    }

    /**
     * private method - no error checking.
     *
     * @param part the string to examine
     * @param start the index of the first character to examine
     * @param length the length of the string
     * @return the number of UTF-8 code units required to encode the rest of the string.
     */
    private static int utf8LengthNonAscii(String part, int start, int length) {
        int length2 = 0;
        int i = start;
        char c;

        for (; i < length; i++) {
            if ((c = part.charAt(i)) < 0x80) {
                length2++;
            } else if (c < 0x800) {
                length2 += 2;
            } else if (!Character.isSurrogate(c)) {
                length2 += 3;
            } else {
                // Must agree with utf8EncodeNonAscii: any surrogate not starting a valid pair
                // costs 1 byte for the '?'.
                if ((length - i < 2) || !Character.isHighSurrogate(c) || !Character.isLowSurrogate(part.charAt(i + 1))) {
                    length2++;
                } else {
                    i++;
                    length2 += 4; // a surrogate pair
                }
            }
        }
        return length2;

    }

    /**
     * Sneaky throw.
     *
     * @param e
     *            The exception to throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(
            final Throwable e)
            throws T {
        // Unchecked cast lets a checked exception escape undeclared
        throw (T) e;
    }

    /**
     * Private constructor.
     */
    private FastEncoderCore() {
        //
    }

}
