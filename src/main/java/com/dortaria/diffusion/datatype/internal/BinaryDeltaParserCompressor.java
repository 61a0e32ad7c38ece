package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java.util.Arrays;

import java8.util.function.Supplier;

import net.jcip.annotations.ThreadSafe;

/**
 * Optimising compressor of {@link BinaryDeltaParser parsed binary deltas}.
 *
 */
@ThreadSafe
final class BinaryDeltaParserCompressor {

    /**
     * There is one mutable compressor per thread, which is what lets the static compress method be
     * used from many threads.
     */
    private static FastThreadLocal<BinaryDeltaParserCompressor> compressors =
        FastThreadLocal.withInitial((Supplier<BinaryDeltaParserCompressor>) BinaryDeltaParserCompressor::new);

    /**
     * Collect insertions in order to write them as a single length-prefixed insert.
     */
    private static final class Inserts {

        private int numberOfBuffers;

        private int totalLength;

        /**
         * These are parallel arrays holding 8 entries at first and doubled whenever full (8, 16,
         * 32, ...).
         */
        private byte[][] buffers = new byte[1 << 3][];

        private long[] offsetsAndLengths = new long[1 << 3];

        private void grow() {
            int newLength = buffers.length << 1;
            buffers = Arrays.copyOf(buffers, newLength);
            offsetsAndLengths = Arrays.copyOf(offsetsAndLengths, newLength);
        }

        /**
         * Flush all inserts to the output stream.
         *
         * @param stream the output stream.
         */
        void flush(final IBytesOutputStream stream) {
            // A single total length is followed by all buffered bytes, so consecutive inserts of 3
            // and 4 bytes become one insert of length 7.
            BinaryDeltaSerialiser.writeInsertLength(stream, totalLength);
            for (int i = 0; i < numberOfBuffers; ++i) {
                final long offsetAndLength = offsetsAndLengths[i];
                BinaryDeltaSerialiser.writeInsertBytes(stream, buffers[i], (int) (offsetAndLength >> 32),
                    (int) offsetAndLength);
            }
            reset();
        }

        /**
         * Are there data to flush out?
         *
         * @return {@code true} if there are data to flush, {@code false} otherwise.
         */
        public boolean hasData() {
            return numberOfBuffers > 0;
        }

        /**
         * Process insertion.
         *
         * @param buf the byte array.
         * @param offset the offset of the start of the insertion.
         * @param length the length of the insertion.
         */
        void push(final byte[] buf, final int offset, final int length) {
            if (numberOfBuffers == buffers.length)
                grow();
            buffers[numberOfBuffers] = buf;
            // The offset goes in the high 32 bits and the length in the low 32. For example,
            // offset 2 with length 5 packs to 0x0000000200000005, and flush splits it back.
            offsetsAndLengths[numberOfBuffers] = (((long) offset) << 32) + length;
            totalLength += length;
            ++numberOfBuffers;
        }

        /**
         * Discard insertions.
         */
        public void reset() {
            numberOfBuffers = 0;
            totalLength = 0;
        }
    }

    /**
     * Length of current match.
     */
    private int matchLength;

    private final IBytesOutputStream result = new IBytesOutputStreamImpl();

    /**
     * Beginning of current match, {@code -1} if there is no current match.
     */
    private int matchStart = -1;

    private final Inserts inserts = new Inserts();

    /**
     * Write outstanding match or insertions to {@link #result}, then return a binary delta from {@link #result}.
     *
     * @return the compressed binary delta.
     */
    private BinaryDeltaImpl close() {
        // At most one of a pending match or pending inserts exists, because each handler flushes
        // the other.
        if (matchStart >= 0)
            writeMatch();
        else if (inserts.hasData())
            inserts.flush(result);
        final byte[] data = result.toByteArray();
        return new BinaryDeltaImpl(data, 0, data.length);
    }

    /**
     * Parse and compress binary delta.
     *
     * @param parser the parser.
     * @return the compressed binary delta.
     */
    static BinaryDeltaImpl compress(BinaryDeltaParser parser) {
        if (parser == BinaryDeltaParser.NO_CHANGE_PARSER)
            return (BinaryDeltaImpl) BinaryDeltas.NO_CHANGE;
        final BinaryDeltaParserCompressor compressor = compressors.get();
        // The compressor is reused per thread and close() leaves state behind, so it must be reset
        // before each run.
        compressor.reset();
        while (parser.next(
            compressor::onMatch,
            compressor::onInsert)) {
            // do nothing.
        }
        return compressor.close();
    }

    /**
     * Insert consumer receiver of {@link BinaryDeltaParser}.
     *
     * @param buf the byte array.
     * @param offset the offset of the start of the insertion.
     * @param length the length of the insertion.
     */
    private void onInsert(byte[] buf, int offset, int length) {
        // An insert ends the current match, which is written before the insert is buffered.
        if (matchStart >= 0) {
            writeMatch();
            matchStart = -1;
        }
        // Only the array reference is stored, not a copy. The bytes must stay unchanged until the
        // inserts are flushed.
        inserts.push(buf, offset, length);
    }

    /**
     * Match consumer receiver of {@link BinaryDeltaParser}. A match contiguous with the current match extends it.
     *
     * @param ms start index (inclusive) from source.
     * @param tl length of the match.
     */
    private void onMatch(int ms, int tl) {
        // A match after inserts always starts fresh. Contiguous matches merge, so [10,5] followed
        // by [15,3] becomes [10,8].
        if (inserts.hasData())
            inserts.flush(result);
        else if (matchStart >= 0 && matchStart + matchLength == ms) {
            matchLength += tl;
            return;
        }
        else if (matchStart >= 0)
            writeMatch();
        matchStart = ms;
        matchLength = tl;
    }

    /**
     * Discard any outstanding match or insertions and reset {@link #result}.
     */
    private void reset() {
        result.reset();
        inserts.reset();
        matchStart = -1;
    }

    /**
     * Write current match to {@link #result}.
     */
    private void writeMatch() {
        BinaryDeltaSerialiser.writeMatch(result, matchStart, matchLength);
    }
}
