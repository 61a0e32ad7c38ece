package com.dortaria.diffusion.http;

import com.dortaria.diffusion.java8.LambdaCheckedExceptionWorkarounds;
import com.dortaria.diffusion.utils.FastEncoderCore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.BitSet;

import java8.util.function.IntPredicate;

/**
 * Static methods for escaping URI path segments and URI queries
 * according to the RFC 3986 definition of percent-encoding.
 */
public final class URIEncoder {
    /**
     * Only ASCII codes are ever set, so any char kept as-is fits in one byte.
     */
    private static final BitSet UNRESERVED = new BitSet(128);
    private static final BitSet UNRESERVED_AND_SLASH;
    private static final byte REPLACEMENT = '_';

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            UNRESERVED.set(c);
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            UNRESERVED.set(c);
        }
        for (char c = '0'; c <= '9'; c++) {
            UNRESERVED.set(c);
        }

        UNRESERVED.set('-');
        UNRESERVED.set('.');
        UNRESERVED.set('_');
        UNRESERVED.set('~');

        // Cloned so that adding '/' leaves UNRESERVED unchanged.
        UNRESERVED_AND_SLASH = (BitSet)UNRESERVED.clone();
        UNRESERVED_AND_SLASH.set('/');
    }

    @FunctionalInterface
    private interface ByteWriter {
        void write(byte b);
    }

    private URIEncoder() {
    }

    /**
     * Escape a queury segment according to the rules of percent-encoding.
     *
     * @param segment The string to escape
     * @param out An output stream to which to write the escaped string
     */
    public static void percentEncode(String segment, OutputStream out) {
        percentEncode(segment, b -> write(out, b), UNRESERVED::get);
    }

    /**
     * Escape a path according to the rules of percent-encoding.
     * This differs from percentEncode in that '/' is not escaped.
     *
     * @param path The path to escape
     * @param out An output stream to which to write the escaped string
     */
    public static void percentEncodePath(String path, OutputStream out) {
        percentEncode(path, b -> write(out, b), UNRESERVED_AND_SLASH::get);
    }

    private static void write(OutputStream out, int b) {
        try {
            out.write(b);
        } catch (IOException e) {
            // ByteWriter.write declares no checked exceptions, so the IOException goes to
            // sneakyThrow instead of being declared.
            LambdaCheckedExceptionWorkarounds.sneakyThrow(e);
        }
    }

    /**
     * E.g. 0x2F becomes "%2F". hexDigit emits uppercase letters.
     */
    private static void writeEncodedCharacter(ByteWriter writer, int ch) {
        writer.write((byte)'%');
        writer.write(hexDigit((ch >> 4) & 0x0f));
        writer.write(hexDigit(ch & 0x0f));
    }

    private static byte hexDigit(int bits) {
        return (byte)(bits < 10 ? bits + '0' : bits + 'A' - 10);
    }

    /**
     * Escape a queury segment according to the rules of percent-encoding.
     * The string is written to a bytebuffer using UTF-8 encoding.
     *
     * @param segment The string to escape
     * @param out     A byte buffer to which to write the escaped string
     */
    public static void percentEncode(String segment, ByteBuffer out) {
        // out::put throws BufferOverflowException when space runs out, leaving the bytes already
        // written in the buffer.
        percentEncode(segment, out::put, UNRESERVED::get);
    }

    /**
     * Escape a queury path according to the rules of percent-encoding.
     * The string is written to a bytebuffer using UTF-8 encoding.
     * This differs from percentEncode in that '/' is not escaped.
     *
     * @param path The path to escape
     * @param out  A byte buffer to which to write the escaped string
     */
    public static void percentEncodePath(String path, ByteBuffer out) {
        percentEncode(path, out::put, UNRESERVED_AND_SLASH::get);
    }

    /**
     * The fast loop copies leading chars that need no escaping. At the first one that does, the
     * slow path resumes at that index, so nothing is written twice.
     */
    private static void percentEncode(String segment, ByteWriter writer, IntPredicate keepAsIs) {
        int stringLength = segment.length();
        // Short-circuit for the common case where it is already OK
        int i;
        for (i = 0; i < stringLength; i++) {
            char ch = segment.charAt(i);
            if (!keepAsIs.test(ch)) {
                break;
            }
            writer.write((byte)ch);
        }
        if (i < stringLength) {
            percentEncode(segment, i, stringLength, writer, keepAsIs);
        }
    }

    /**
     * Only called with pos < stringLength, which the do-while relies on. Each char is UTF-8
     * encoded and every byte is escaped.
     */
    private static void percentEncode(String segment, int pos, int stringLength, ByteWriter writer, IntPredicate keepAsIs) {
        do {
            char ch = segment.charAt(pos);
            if (ch < 0x80) {
                if (keepAsIs.test(ch)) {
                    writer.write((byte)ch);
                } else {
                    writeEncodedCharacter(writer, ch);
                }
            } else if (ch < 0x800) {
                // Two-byte form, e.g. U+00E9 gives %C3%A9.
                writeEncodedCharacter(writer, 0xc0 | ((ch >> 6) & 0x1f));
                writeEncodedCharacter(writer, 0x80 | (ch & 0x3f));
            } else if (Character.isSurrogate(ch)) {
                // A negative result writes a single '_' and consumes only this char.
                int codePoint = FastEncoderCore.parseSurrogateSequence(ch, segment, pos, stringLength);
                if (codePoint < 0) {
                    writer.write(REPLACEMENT);
                } else {
                    // Four-byte form, e.g. U+1F600 gives %F0%9F%98%80. The extra pos++ skips the
                    // low surrogate.
                    writeEncodedCharacter(writer, 0xf0 | ((codePoint >> 18) & 0x07));
                    writeEncodedCharacter(writer, 0x80 | ((codePoint >> 12) & 0x3f));
                    writeEncodedCharacter(writer, 0x80 | ((codePoint >> 6) & 0x3f));
                    writeEncodedCharacter(writer, 0x80 | (codePoint & 0x3f));
                    pos++;
                }
            } else {
                // Remaining BMP chars from 0x800 take three bytes.
                writeEncodedCharacter(writer, 0xe0 | ((ch >> 12) & 0x0f));
                writeEncodedCharacter(writer, 0x80 | ((ch >> 6) & 0x3f));
                writeEncodedCharacter(writer, 0x80 | (ch & 0x3f));
            }
            pos++;
        } while (pos < stringLength);
    }
}
