package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.io.bytes.IBytesOutputStream;

/**
 * The binary delta serialiser; creates CBOR streams.
 */
public final class BinaryDeltaSerialiser {

    private BinaryDeltaSerialiser() {
    }

    /**
     * Writes an insert entry to a stream.
     *
     * @param out output stream
     * @param insertBytes the underlying array in the insert
     * @param offset the starting offset in the insert
     * @param insertLength insert entry's length
     */
    public static void writeInsert(
            IBytesOutputStream out,
            byte[] insertBytes,
            int offset,
            int insertLength) {
        // The length header must come before the bytes: a reader learns how many bytes belong to
        // the insert only from it.
        writeInsertLength(out, insertLength);
        out.write(insertBytes, offset, insertLength);
    }

    /**
     * Writes the bytes of an insert to a stream.
     *
     * @param out output stream
     * @param insertBytes the underlying array in the insert
     * @param offset the starting offset in the insert
     * @param insertLength the length of the bytes to copy
     */
    public static void writeInsertBytes(
            IBytesOutputStream out,
            byte[] insertBytes,
            int offset,
            int insertLength) {
        out.write(insertBytes, offset, insertLength);
    }

    /**
     * Writes an insert's length to a stream.
     *
     * @param out output stream
     * @param insertLength insert entry's length
     */
    public static void writeInsertLength(IBytesOutputStream out, int insertLength) {
        // CBOR major type 2 (byte string)
        writeUint(out, 64, insertLength);
    }

    /**
     * Writes a match entry to a stream.
     *
     * @param out output stream
     * @param matchStart match entry's start
     * @param matchLength match entry's length
     */
    public static void writeMatch(IBytesOutputStream out, int matchStart, int matchLength) {
        // CBOR major type 0 (unsigned integer)
        writeUint(out, 0, matchStart);
        // The start is written before the length, so a reader takes two consecutive unsigned
        // integers as start then length.
        writeUint(out, 0, matchLength);
    }

    /**
     * Writes an integer.
     *
     * @param out stream
     * @param majorType the CBOR major type of the uint
     * @param value integer
     */
    private static void writeUint(IBytesOutputStream out, int majorType, int value) {
        // Values below 0x18 (24) are packed into the initial byte with the major type, which
        // arrives already shifted into the top three bits. For example, majorType 64 with value 5
        // gives the single byte 0x45.
        if (value < 0x18) {
            out.write(majorType + value);
        } else {
            // Larger values take the additional-information codes 0x18, 0x19 or 0x1a, meaning a 1,
            // 2 or 4 byte argument follows.
            if (value < 0x100) {
                writeUint8(out, majorType, value);
            } else if (value < 0x10000) {
                writeUint16(out, majorType, value);
            } else {
                writeUint32(out, majorType, value);
            }
        }
    }

    /**
     * The argument is big-endian: most significant byte first, with each write given the value
     * shifted so its low eight bits are the next byte.
     */
    private static void writeUint16(IBytesOutputStream out, int majorType, int value) {
        out.write(majorType + 0x19);
        out.write(value >> 8);
        out.write(value >> 0);
    }

    /**
     * Four-byte argument, most significant byte first, in the same way as the two-byte form.
     */
    private static void writeUint32(IBytesOutputStream out, int majorType, int value) {
        out.write(majorType + 0x1a);
        out.write(value >> 24);
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value >> 0);
    }

    private static void writeUint8(IBytesOutputStream out, int majorType, int value) {
        out.write(majorType + 0x18);
        out.write(value);
    }

}
