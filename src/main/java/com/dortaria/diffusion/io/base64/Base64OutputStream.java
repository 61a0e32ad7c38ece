package com.dortaria.diffusion.io.base64;

import java.io.IOException;
import java.io.OutputStream;

import net.jcip.annotations.NotThreadSafe;

/**
 * Class to encode binary data as Base64.
 *
 * This class is not thread safe because it changes internal state without taking any locks.
 */
@NotThreadSafe
public final class Base64OutputStream extends OutputStream {
    private static final String CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    private final OutputStream out;
    private int leftOverValue = 0;
    private int leftOverPos = 0;

    /**
     * Constructor
     *
     * @param out the stream to write to
     */
    public Base64OutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * The number of bytes required when encoding numberOfBytesToEncode to Base64.
     *
     * @param numberOfBytesToEncode Input size
     */
    public static int encodedSize(int numberOfBytesToEncode) {
        // Rounds up to whole 4-char groups, e.g. 4 bytes give 8 and 0 gives 0.
        return ((numberOfBytesToEncode + 2) / 3) * 4;
    }

    private static byte getAsciiCharFromIndex(int index) {
        return (byte) CODES.charAt(index);
    }

    /**
     * Closing the stream flushes any remaing bits and adds necessary padding.
     */
    @Override
    public void close() throws IOException {
        // Writes the pending partial sextet and pads the group to four chars, e.g. the single byte
        // 'M' ends as "TQ==". The underlying stream is neither flushed nor closed, and a second
        // call adds nothing.
        if (leftOverPos == 2) {
            write(getAsciiCharFromIndex(leftOverValue));
            write((byte) '=');
            leftOverPos = 0;
        } else if (leftOverPos == 1) {
            write(getAsciiCharFromIndex(leftOverValue));
            write((byte) '=');
            write((byte) '=');
            leftOverPos = 0;
        }
    }

    /**
     * The number of bytes required when encoding numberOfBytesToEncode to Base64.
     *
     * This includes any pending left over bits which will need to be added to the output stream.
     *
     * @param numberOfBytesToEncode Input size
     */
    public int encodedSizeWithPendingData(int numberOfBytesToEncode) {
        // E.g. leftOverPos 1 with 2 more bytes gives (2 + 2 + 1) / 3 * 4 = 4, the size of the
        // whole group those three bytes fill.
        return ((numberOfBytesToEncode + 2 + leftOverPos) / 3) * 4;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Write a single byte.
     *
     * @param i The byte value (lowest 8 bits)
     */
    @Override
    public void write(int i) throws IOException {
        // leftOverPos is how many bytes of the current 3-byte group are taken. leftOverValue holds
        // their unwritten low bits, already shifted to the top of the next 6-bit index.
        int value = i & 0xff;
        if (leftOverPos == 0) {
            write(getAsciiCharFromIndex(value >> 2));
            leftOverValue = (value << 4) & 0x3F;
            leftOverPos = 1;
        } else if (leftOverPos == 1) {
            write(getAsciiCharFromIndex((value >> 4) | leftOverValue));
            leftOverValue = (value << 2) & 0x3F;
            leftOverPos = 2;
        } else {
            write(getAsciiCharFromIndex((value >> 6) | leftOverValue));
            write(getAsciiCharFromIndex(value & 0x3F));
            leftOverPos = 0;
        }
    }

    /**
     * Overload resolution picks this for byte arguments, so output chars go straight through.
     * Calling write(int) instead would encode them again.
     */
    private void write(byte b) throws IOException {
        out.write(b);
    }
}
