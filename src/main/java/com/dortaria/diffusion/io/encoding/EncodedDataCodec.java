package com.dortaria.diffusion.io.encoding;

import com.dortaria.diffusion.utils.CharsetUtils;
import com.dortaria.diffusion.utils.FastEncoder;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Functionality used in encoding and decoding data in the protocol.
 *
 */
public final class EncodedDataCodec {

    /**
     * Private constructor to enforce static only use.
     */
    private EncodedDataCodec() {
        super();
    }

    /**
     * Write a boolean to the output stream.
     *
     * @param output Output stream to put data to
     * @param value  Value to write
     */
    public static void writeBoolean(OutputStream output, boolean value) {
        try {
            // A boolean is one byte, 0 or 1. readBoolean rejects any other value.
            output.write(value ? 1 : 0);
        } catch (Throwable t) {
            // Rethrown unchecked, so an IOException from the stream escapes without being
            // declared.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Read a boolean from the stream.
     *
     * @param input Input stream to get data from
     * @return Value read
     *
     * @throws IOException if there is an IO related problem
     */
    public static boolean readBoolean(InputStream input) throws IOException {
        switch (readByte(input)) {
        case 0:
            return false;
        case 1:
            return true;
        default:
            throw new IOException("Malformed boolean");
        }
    }

    /**
     * Write a byte to the stream directly.
     *
     * @param output Output stream
     * @param value Byte to write
     */
    public static void writeByte(OutputStream output, byte value) {
        try {
            output.write(value);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Read a stream directly.
     *
     * @param input Input stream
     * @return Byte read
     * @throws IOException if there is an IO related problem
     */
    public static byte readByte(InputStream input) throws IOException {
        // End of stream (-1) becomes an IOException rather than a value, so callers never see a
        // short read.
        final int value = input.read();
        if (value == -1) {
            throw new IOException("Stream exhausted");
        } else {
            // The cast makes the byte signed. For example, 0xFF becomes -1.
            return (byte) value;
        }
    }

    /**
     * Write an array of bytes to the stream, prepended by the length
     * of the array.
     *
     * @param output Output stream
     * @param value Array of bytes to write, null not allowed
     */
    public static void writeByteArray(OutputStream output, byte[] value) {
        try {
            // Length is a varint prefix ahead of the raw bytes. A null value throws
            // NullPointerException.
            writeInt32(output, value.length);
            output.write(value, 0, value.length);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Read an array of bytes from the stream, based on an
     * encoded byte length.
     *
     * @param input Input stream
     * @return Byte array read
     * @throws IOException if there is an IO related problem
     */
    public static byte[] readByteArray(InputStream input) throws IOException {
        // The length prefix is read first, and then exactly that many bytes.
        return IOUtils.readByteArray(input, readInt32(input));
    }

    /**
     * Write an integer to the stream, encoded as a variable length integer.
     *
     * @param output Output stream
     * @param value Integer to write
     */
    public static void writeInt32(OutputStream output, int value) {
        try {
            int remainder = value;
            // Seven bits per byte, least significant first, with the high bit set while more bytes
            // follow. For example, 300 is written as 0xAC 0x02. The long mask sign-extends
            // negative ints, so they always take 5 bytes.
            while ((remainder & 0xFFFFFF80L) != 0L) {
                output.write((remainder & 0x7f)
                    | 0x80);
                remainder >>>= 7;
            }
            output.write(remainder);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Read an integer from the stream, encoded as a variable length integer.
     *
     * @param input Input stream containing encoded integer
     * @return Integer read from stream
     * @throws IOException if there is an IO related problem
     */
    public static int readInt32(InputStream input)
        throws IOException {
        int value = 0;
        // Shifts 0, 7, 14, 21 and 28 allow at most 5 bytes. A fifth byte with its continuation bit
        // set is malformed. Bits shifted past 32 in the fifth byte are dropped.
        for (int shift = 0; shift < 32; shift += 7) {
            final byte current = readByte(input);

            // Append to value
            value |= (current & 0x7f) << shift;

            // Check for continuation
            if ((current & 0x80) == 0) {
                return value;
            }
        }

        throw new IOException("Malformed int32");
    }

    /**
     * Write a long to the stream, encoded as a variable length integer.
     *
     * @param output Output stream
     * @param value Long value to write
     */
    public static void writeInt64(OutputStream output, long value) {
        try {
            long remainder = value;
            // Negative longs keep their high bits through the first shift, so they always take 10
            // bytes.
            while ((remainder & ~0x7fL) != 0L) {
                output.write((int) (remainder & 0x7fL)
                    | 0x80);
                remainder >>>= 7;
            }
            output.write((int) remainder);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Read a long from the stream, encoded as a variable length integer.
     *
     * @param input Input stream containing encoded integer
     * @return Integer read from stream
     * @throws IOException if there is an IO related problem
     */
    public static long readInt64(InputStream input)
        throws IOException {
        long value = 0L;
        // Shifts 0 to 63 allow at most 10 bytes.
        for (int shift = 0; shift < 64; shift += 7) {
            final byte current = readByte(input);

            // Append to value
            value |= (long) (current & 0x7f) << shift;

            // Check for continuation
            if ((current & 0x80) == 0) {
                return value;
            }
        }

        throw new IOException("Malformed int64");
    }

    /**
     * Write a string to the stream, encoded with UTF-8, preceded by the
     * encoded byte length.
     *
     * @param output Output stream
     * @param value  String value to write
     */
    public static void writeString(OutputStream output, String value) {
        // Byte length must be known before encoding, because the prefix precedes the bytes and
        // must match what utf8Encode writes.
        final int length = FastEncoder.utf8Length(value);
        writeInt32(output, length);
        FastEncoder.utf8Encode(value, output);
    }

    /**
     * Read a string from the stream, encoded with UTF8, based on the encoded
     * byte length.
     *
     * @param input Input stream
     * @return String
     * @throws IOException if failed to read the data
     */
    public static String readString(
        InputStream input
    ) throws IOException {
        return CharsetUtils.bytesUTF8ToString(
            readByteArray(input));
    }

    /**
     * Read an int32 directly from a {@link ByteBuffer}.
     *
     * @param buffer Stream to get the data from
     * @return Integer read from the stream
     * @throws IOException if there is an IO related problem
     */
    public static int readInt32(ByteBuffer buffer)
        throws IOException {
        int value = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            // An exhausted buffer throws BufferUnderflowException here, not IOException.
            final byte current = buffer.get();

            // Append to value
            value |= (current & 0x7f) << shift;

            // Check for continuation
            if ((current & 0x80) == 0) {
                return value;
            }
        }

        throw new IOException("Malformed int32");
    }

    /**
     * Write an integer directly to a {@link ByteBuffer}.
     *
     * @param buffer Buffer to write to
     * @param value Integer to write
     */
    public static void writeInt32(ByteBuffer buffer, int value) {
        int remainder = value;
        // Same encoding as the stream variant. The buffer needs up to 5 bytes remaining, as given
        // by lengthOfEncodedInt32, or put throws BufferOverflowException.
        while ((remainder & 0xFFFFFF80L) != 0L) {
            buffer.put(
                (byte) ((remainder & 0x7f)
                    | 0x80));
            remainder >>>= 7;
        }
        buffer.put((byte) remainder);
    }

    /**
     * Calculate the size of a int32 when encoded as a varint32.
     *
     * @param value The value to be encoded
     * @return The size in bytes of value when encoded as a varint32, in the
     * range 1 to 5 inclusive.
     */
    public static int lengthOfEncodedInt32(int value) {
        // Negative values are encoded as their unsigned 32-bit pattern, which always needs 5
        // bytes. Each later threshold is the next power of 2^7. For example, 16384 needs 3 bytes.
        if (value < 0) {
            return 5;
        } else if (value < 128) {
            return 1;
        } else if (value < 16384) {
            return 2;
        } else if (value < 2097152) {
            return 3;
        } else if (value < 268435456) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Calculate the size of a int64 when encoded as a varint64.
     *
     * @param value The value to be encoded
     * @return The size in bytes of value when encoded as a varint64, in the
     * range 1 to 10 inclusive.
     */
    public static int lengthOfEncodedInt64(long value) {
        // Negative values take 10 bytes. Thresholds are 2^7, 2^14 and so on up to 2^56. Any
        // non-negative value at or above 2^56 fits in 9 bytes, because 63 bits divided into 7-bit
        // groups needs 9.
        if (value < 0L) {
            return 10;
        } else if (value < 128L) {
            return 1;
        } else if (value < 16384L) {
            return 2;
        } else if (value < 2097152L) {
            return 3;
        } else if (value < 268435456L) {
            return 4;
        } else if (value < 34359738368L) {
            return 5;
        } else if (value < 4398046511104L) {
            return 6;
        } else if (value < 562949953421312L) {
            return 7;
        } else if (value < 72057594037927936L) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Rethrow any throwable without it being declared.
     *
     * @param thrown Throwable to rethrow
     * @return never returns
     * @throws T always
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable thrown) throws T {
        // The cast to T is erased, so there is no runtime check and checked exceptions pass
        // through undeclared. Callers write throw rethrowUnchecked(t) so the compiler sees the
        // path end.
        throw (T) thrown;
    }

}
