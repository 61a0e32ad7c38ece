package com.dortaria.diffusion.utils.io;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilitites for performing IO.
 */
public final class IOUtils {

    /**
     * An unconfigurable buffer size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Not instantiable.
     */
    private IOUtils() {
        // no-op.
    }

    /**
     * Safely close a closable {@link java.io.Closeable}. Exceptions raised on
     * close are passed to {@link DiffusionInterruptedException#ioException}.
     *
     * @param closeable to close
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is ignored. An IOException from close is handed to ioException rather
        // than thrown directly from this method.
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException ie) {
                DiffusionInterruptedException.ioException(ie);
            }
        }
    }

    /**
     * Copy all of the input to the output, flushing after each write.
     *
     * @param in The input
     * @param out The output
     * @throws IOException when an IO error occurs
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {

        // The streams are never closed here; the caller keeps ownership of both.
        byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
        while (true) {
            final int length = in.read(buf, 0, buf.length);
            if (length == -1) {
                break;
            }

            out.write(buf, 0, length);
            // Each chunk is flushed as soon as it is written, so data reaches the output as it
            // arrives rather than when the buffer fills.
            out.flush();
        }
    }

    /**
     * Read a byte array from the stream.
     *
     * @param is The input
     * @param len How much to read
     * @return a byte array
     * @throws IOException when an IO error occurs
     */
    public static byte[] readByteArray(InputStream is, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Negative byte array length");
        }
        byte by[] = new byte[len];
        int sofar = 0;
        while (sofar < len) {
            // read may return fewer bytes than asked for, so loop until all len bytes are in.
            // Ending early raises IOException instead of returning a short array. A len of 0
            // returns an empty array without reading.
            final int nread = is.read(by, sofar, len - sofar);
            if (nread == -1) {
                throw new IOException("Stream exhausted");
            }
            sofar += nread;
        }
        return by;
    }

    /**
     * Copy the stream to a byte array.
     *
     * @param is The input
     * @return a byte array
     * @throws IOException when an IO error occurs
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reads to end of stream and holds the whole content in memory.
        copy(is, bout);
        return bout.toByteArray();
    }

    /**
     * Write int to a byte stream in big-endian format.
     * <p>
     *
     * This method does not verify its input and discards
     * any "too big" bits of the value.
     *
     * <p>
     * The value is sent as 4 unsigned bytes.
     *
     * @param bs The output
     * @param x Value to write
     */
    public static void writeIntBigEndian(OutputStream bs, int x) throws IOException {
        // OutputStream.write(int) keeps only the low 8 bits, so no mask is needed. For example,
        // 0x01020304 writes 01 02 03 04.
        bs.write(x >> 24);
        bs.write(x >> 16);
        bs.write(x >> 8);
        bs.write(x >> 0);
    }

    /**
     * Write long to a byte stream in big-endian format.
     * <p>
     *
     * This method does not verify its input and discards
     * any "too big" bits of the value.
     *
     * <p>
     * The value is sent as 8 unsigned bytes.
     *
     * @param bs The output
     * @param x Value to write
     */
    public static void writeLongBigEndian(OutputStream bs, long x) throws IOException {
        // Most significant byte first. For example, 1L writes seven 00 bytes and then 01.
        bs.write((int) ((x >> 56) & 0xFF));
        bs.write((int) ((x >> 48) & 0xFF));
        bs.write((int) ((x >> 40) & 0xFF));
        bs.write((int) ((x >> 32) & 0xFF));
        bs.write((int) ((x >> 24) & 0xFF));
        bs.write((int) ((x >> 16) & 0xFF));
        bs.write((int) ((x >> 8) & 0xFF));
        bs.write((int) ((x >> 0) & 0xFF));
    }

    /**
     * Write short to a byte stream in big-endian format.
     * <p>
     *
     * This method does not verify its input and discards
     * any "too big" bits of the value.
     *
     * <p>
     * The value is sent as 2 unsigned bytes.
     *
     * @param bs The output
     * @param x Value to write
     */
    public static void writeShortBigEndian(OutputStream bs, short x) throws IOException {
        // The short is sign-extended to int, but write keeps only the low 8 bits. For example,
        // (short) -2 writes FF FE.
        bs.write(x >> 8);
        bs.write(x >> 0);
    }
}
