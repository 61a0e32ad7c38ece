package com.dortaria.diffusion.content.encoding;

import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import java8.util.function.Supplier;

import net.jcip.annotations.NotThreadSafe;

/**
 * Compresses and decompresses byte arrays.
 * <P>
 * This class maintains thread local instances via {@link #forThread()}.
 * Instances contain objects that can be reused to avoid excessive
 * garbage collection. For this reason compress and decompress return
 * objects that <b>must</b> consumed before any call is made to the same
 * method on the same instance.
 *
 *
 */
@NotThreadSafe
@SuppressWarnings("EI_EXPOSE_REP2")
public final class ZlibCompression {

    /**
     * There is one instance per thread because the Deflater, Inflater and buffers are reused
     * between calls and are not thread safe.
     */
    private static final FastThreadLocal<ZlibCompression> THREAD_LOCAL =
        FastThreadLocal.withInitial((Supplier<ZlibCompression>) ZlibCompression::new);

    /**
     * Replaces the caller's array as deflater input after compress, so this long-lived instance
     * holds no reference to it.
     */
    private static final byte[] EMPTY = new byte[0];
    private final Deflater deflater = new Deflater();
    private final Inflater inflater = new Inflater();
    private final IBytesOutputStream bytes = new IBytesOutputStreamImpl();
    private final int maximumUncompressed;

    /**
     * Created on the first resetIBytesOutputStream call and reused after that.
     */
    private CompressedIBytesOutputStream stream = null;
    /**
     * Scratch output for deflate and inflate. Only flush replaces it with a larger one.
     */
    private byte[] temporaryBuffer;

    /**
     * Constructor.
     */
    public ZlibCompression() {
        // Defaults are a 64 KiB scratch buffer and a 1 MiB limit on buffered uncompressed bytes.
        // Both can be overridden by system properties.
        this(
            Integer.getInteger(
                "diffusion.zlib.initial_temporary_buffer_size", 65536),
            Integer.getInteger(
                "diffusion.zlib.maximum_uncompressed_buffer_size", 1048576));
    }

    /**
     * Compress some data.
     * <P>
     * This may be called multiple times.
     *
     * @param array the data to compress
     * @param offset offset of the data to compress in <code>array</code>
     * @param length size of the data to compress in <code>array</code>
     */
    private void compressSome(byte[] array, int offset, int length) {

        // Input given after finish has completed would be lost, so resetForCompress must run
        // first.
        if (deflater.finished()) {
            throw new IllegalStateException("Deflater finished");
        }

        deflater.setInput(array, offset, length);
        // The deflater may still hold output once input is consumed. That output is only fully
        // drained by finishCompress or a flush.
        while (!deflater.needsInput()) {
            deflate();
        }
    }

    /**
     * Do a deflate().
     */
    private void deflate() {

        int have = deflater.deflate(temporaryBuffer);
        bytes.write(temporaryBuffer, 0, have);
    }

    /**
     * Finish compression.
     */
    private void finishCompress() {
        // After finish, keep deflating until all remaining output, including the stream trailer,
        // has been written.
        deflater.finish();
        while (!deflater.finished()) {
            deflate();
        }
    }

    /**
     * @return the thread local instance for this thread
     */
    public static ZlibCompression forThread() {

        return THREAD_LOCAL.get();
    }

    /**
     * Reset for compress.
     *
     * @param level the compression level
     */
    private void resetForCompress(int level) {
        deflater.reset();
        // Discards any result returned earlier by compress or decompress on this instance.
        bytes.reset();
        deflater.setLevel(level);
    }

    /**
     * Compress the data in {@code array}.
     *
     * @param level the compression level
     * @param array the data
     * @param offset the offset of the data to compress in <code>array</code>
     * @param length the length of the data to compress in <code>array</code>
     *
     * @return the compressed data
     */
    public IBytesOutputStream compress(int level,
                                       byte[] array,
                                       int offset,
                                       int length) {
        try {
            resetForCompress(level);
            compressSome(array, offset, length);
            finishCompress();
            // Returns the shared buffer. It must be consumed before the next compress, decompress
            // or stream reset on this instance.
            return bytes;

        } finally {
            deflater.setInput(EMPTY);
        }
    }

    /**
     * Decompress the data in <code>array</code>.
     *
     * @param array the compressed data
     * @param offset the offset of compressed data in <code>array</code>
     * @param length the length of compressed data in <code>array</code>
     *
     * @return the decompressed data.
     * @throws DataFormatException if the data was not compress by the same
     * algorithm.
     */
    public IBytesOutputStream decompress(byte[] array,
                                         int offset,
                                         int length)
        throws DataFormatException {

        // Shares the output buffer with compress, so this clears any earlier compressed result.
        bytes.reset();
        try {
            inflater.setInput(array, offset, length);

            // Inflate returns zero when it needs more input or a dictionary. Treating that as an
            // error stops truncated input from looping forever.
            while (!inflater.finished()) {
                int have;
                if ((have = inflater.inflate(temporaryBuffer)) == 0) {
                    throw new DataFormatException(
                        "Failed to decompress message");
                }

                bytes.write(temporaryBuffer, 0, have);
            }

            return bytes;

        } finally {
            // Resetting in finally leaves the inflater usable after a failed call.
            inflater.reset();
        }
    }

    /**
     * Reset (and create if required) the {@link IBytesOutputStream} and
     * return it.
     *
     * @param level the compression level
     *
     * @return the compressing stream
     */
    public IBytesOutputStream resetIBytesOutputStream(int level) {
        // The stream shares the deflater and output buffer with compress. A compress or decompress
        // call while it is in use resets that state.
        if (stream == null) {
            stream = new CompressedIBytesOutputStream();
        }
        stream.reset(level);
        return stream;
    }

    /**
     * Constructor.
     *
     * @param initialBufferSize the initial buffer size
     * @param maximumUncompressed the maximum number of uncompressed bytes to
     * buffer before compress
     */
    ZlibCompression(int initialBufferSize, int maximumUncompressed) {
        this.maximumUncompressed = maximumUncompressed;
        temporaryBuffer = new byte[initialBufferSize];
    }

    /**
     * {@link IBytesOutputStream} implementation that buffers bytes before
     * compressing them into the internal buffer.
     *
     *
     */
    @NotThreadSafe
    private final class CompressedIBytesOutputStream
        extends IBytesOutputStream {
        /**
         * Buffer for uncompressed data.
         */
        private byte[] uncompressed = new byte[32];

        /**
         * The number of valid bytes in {@link #uncompressed}.
         */
        private int used;

        /**
         * The compression level.
         */
        private int level;

        /**
         * Throws an exception unless {@link #deflater} is finished.
         */
        private void checkFinished() {
            // The deflater is only finished after close, so earlier reads would return partial
            // output.
            if (!deflater.finished()) {
                throw new IllegalStateException(
                    "Call close before accessing bytes.");
            }
        }

        /**
         * Compress the value of {@link #uncompressed}.
         */
        private void deflateUncompressed() {
            compressSome(uncompressed, 0, used);
            used = 0;
        }

        /**
         * Grow {@link #uncompressed} to fit the required space, compressing
         * the buffered bytes instead if growing would exceed
         * {@link #maximumUncompressed}.
         *
         * @param required the space to allocate
         */
        private void maybeGrowUncompressed(int required) {
            // Example: length 32, used 30, required 10 gives size max(40, 64) = 64, a doubling. If
            // the grown size would exceed the limit, the buffered bytes are compressed instead,
            // and a new array is only allocated when one write exceeds the whole buffer.
            int length = uncompressed.length;
            if (length - used < required) {
                int size = Math.max(used + required, length << 1);
                if (size > maximumUncompressed) {
                    deflateUncompressed();
                    if (length < required) {
                        uncompressed = new byte[required];
                    }
                } else {
                    uncompressed = Arrays.copyOf(uncompressed, size);
                }
            }
        }

        @Override
        public void close() {
            // Flushes the remaining buffered bytes into the deflater before finishing. Later
            // writes fail until reset.
            deflateUncompressed();
            finishCompress();
        }

        @Override
        public void copyTo(OutputStream output) throws IOException {
            checkFinished();
            bytes.copyTo(output);
        }

        @Override
        public void flush() {
            // SYNC_FLUSH emits all pending output on a byte boundary, so everything written so far
            // can be decoded without closing. The loop stops when deflate produces nothing, and
            // doubles the scratch buffer whenever it was filled.
            deflateUncompressed();
            int have;
            do {
                have = deflater.deflate(
                    temporaryBuffer,
                    0,
                    temporaryBuffer.length,
                    Deflater.SYNC_FLUSH);

                bytes.write(temporaryBuffer, 0, have);
                if (have == 0) {
                    return;
                } else if (have == temporaryBuffer.length) {
                    temporaryBuffer = new byte[temporaryBuffer.length << 1];
                }
            } while (true);
        }

        @Override
        public String fromUTF8() {
            throw new UnsupportedOperationException(
                "Compressed data isn't UTF8");
        }

        @Override
        public int length() {
            // Counts compressed output produced so far, not bytes still buffered.
            return bytes.length();
        }

        /**
         * Reset compression stream.
         *
         * @param compression the compression level
         */
        void reset(int compression) {
            // The level must be stored first, because reset applies it.
            level = compression;
            reset();
        }

        @Override
        public IBytes toIBytes() {
            checkFinished();
            return bytes.toIBytes();
        }

        @Override
        public void write(int b) {
            maybeGrowUncompressed(1);
            uncompressed[used++] = (byte) b;
        }

        @Override
        public void copyTo(ByteBuffer buffer) {
            checkFinished();
            bytes.copyTo(buffer);
        }

        @Override
        public void reset() {
            used = 0;
            // Also clears the shared output, discarding any result of an earlier compress.
            resetForCompress(level);
        }

        @Override
        public void write(byte[] array) {
            write(array, 0, array.length);
        }

        @Override
        public void write(byte[] array, int offset, int length) {
            maybeGrowUncompressed(length);
            // maybeGrowUncompressed guarantees at least length free bytes from used.
            System.arraycopy(array, offset, uncompressed, used, length);
            used += length;
        }
    }
}
