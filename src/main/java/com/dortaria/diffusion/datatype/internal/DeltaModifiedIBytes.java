/*
 * Presents the result of applying a binary delta to a base value as a read-only byte sequence,
 * without building the result array up front. create walks the delta once to check its match
 * ranges and to total the result length; after that, every read goes through a fresh inner stream.
 * That stream pulls delta sections from its own parser one at a time, copying matched ranges from
 * the base value's stream and inserted bytes from the delta. Its full position can be saved as a
 * Mark and restored, so callers can take copies without moving the stream.
 */
package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.io.bytes.AbstractIBytes;
import com.dortaria.diffusion.io.bytes.ArrayUtilities;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesInputStream;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.utils.string.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;
import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;

/**
 * A lazily-computed byte sequence representing an {@link IBytes} and
 * an {@link InternalBinaryDelta}.
 *
 */
@Immutable
public final class DeltaModifiedIBytes extends AbstractIBytes {

    /**
     * Base value that MATCH sections copy from; only read through its own input stream.
     */
    private final IBytes theValue;

    private final InternalBinaryDelta theDelta;

    /**
     * Total result length, summed once in create, so length() and available() never walk the delta
     * again.
     */
    private final int theLength;

    private DeltaModifiedIBytes(
            IBytes value,
            InternalBinaryDelta delta,
            int length) {

        theValue = value;
        theDelta = delta;
        theLength = length;
    }

    /**
     * Create an instance.
     *
     * @param value an {@link IBytes} value
     * @param binaryDelta an {@link InternalBinaryDelta}
     * @return a {@link IBytes} value
     * @throws IndexOutOfBoundsException if the delta references a range
     * beyond the value length
     */
    public static IBytes create(
            IBytes value,
            InternalBinaryDelta binaryDelta) {
        // A delta with no changes gives the base value itself rather than a wrapper.
        if (!binaryDelta.hasChanges()) {
            return value;
        }

        BinaryDeltaParser parser = binaryDelta.createParser();

        // A one-element array because the lambdas cannot assign a local variable; both callbacks
        // add their section length to it.
        int[] lengthHolder = new int[]{0};
        while (parser.next((start, length) -> {
            // Checked here, before any stream exists, so a bad delta fails at creation rather than
            // partway through a read.
            if (start + length > value.length()) {
                throw new IndexOutOfBoundsException(
                        "delta references range beyond value length");
            }

            lengthHolder[0] += length;
        }, (bytes, start, length) -> {
            lengthHolder[0] += length;
        })) {
            // Expected to drive the side-effect of calculating the total of
            // value size
        }

        // Example: value ABCDEF (6 bytes) with match(0,2), insert "xyz", match(4,2) gives length
        // 2+3+2 = 7, and reads yield ABxyzEF.
        return new DeltaModifiedIBytes(value, binaryDelta, lengthHolder[0]);
    }

    @Override
    public void appendHex(StringBuilder builder, int limit) {
        // Only the first min(theLength, limit) result bytes are produced, through a fresh stream.
        int limitedLength = Math.min(theLength, limit);

        byte[] bytes = new byte[limitedLength];
        try (IBytesInputStream stream = asInputStream()) {
            stream.read(bytes);
        }
        StringUtils.appendHex(builder, bytes, 0, limitedLength);
    }

    @Override
    @SneakyThrows
    public void copyTo(OutputStream out) {
        // Builds the whole result in memory first; @SneakyThrows lets an IOException from the
        // stream escape unchecked.
        out.write(toByteArray());
    }

    @Override
    public int length() {
        return theLength;
    }

    @Override
    public IBytesInputStream asInputStream() {
        // Each call gets an independent stream with its own parser and base stream, starting at
        // result position 0.
        return new DeltaModifiedIBytesInputStream();
    }

    @Override
    public IBytesInputStream asIBytesInputStream() {
        return asInputStream();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[theLength];
        try (IBytesInputStream stream = asInputStream()) {
            stream.read(result);
        }
        return result;
    }

    @Override
    public void copyTo(ByteBuffer buffer) {
        try (IBytesInputStream stream = asInputStream()) {
            stream.read(buffer);
        }
    }

    /**
     * Snapshot of every field of the inner stream, plus the parser's and base stream's own marks,
     * so resetToMark restores all three together.
     */
    @Immutable
    private static final class Mark {

        private final int resultPos;

        private final byte[] insertBytes;

        private final int pos;

        private final int endPos;

        private final DeltaState deltaState;

        private final Object parserMark;

        private final Object valueStreamMark;

        Mark(
                int resultPos,
                byte[] insertBytes,
                int pos,
                int endPos,
                DeltaState deltaState,
                Object parserMark,
                Object valueStreamMark) {
            super();
            this.resultPos = resultPos;
            this.insertBytes = insertBytes;
            this.pos = pos;
            this.endPos = endPos;
            this.deltaState = deltaState;
            this.parserMark = parserMark;
            this.valueStreamMark = valueStreamMark;
        }

    }

    /**
     * MATCH means the current section's bytes come from the base value stream; INSERT means they
     * come from the insertBytes array.
     */
    private enum DeltaState {
        MATCH,
        INSERT,
    }

    @NotThreadSafe
    private final class DeltaModifiedIBytesInputStream
            extends IBytesInputStream {

        /**
         * Private to this stream; readDelta advances it one section at a time.
         */
        private final BinaryDeltaParser parser;

        private final IBytesInputStream valueStream;

        /**
         * The number of bytes that have been read so far.
         */
        private int resultPos;

        /**
         * The end position of the current delta section, within the
         * value or the inserted bytes.
         */
        private int endPos;

        /**
         * If deltaState is {@link DeltaState#INSERT}, then we are
         * currently in the section of the delta corresponding to
         * inserted bytes. In that case, this is a reference to
         * those bytes, from the delta parser.
         */
        private byte[] insertBytes;

        /**
         * The current position within the current delta section, as an
         * index into the value or the inserted bytes.
         */
        private int pos;

        /**
         * Chooses where the current section's bytes come from; set by each readDelta callback.
         */
        private DeltaState deltaState;

        /**
         * A mark for use with {@link #mark(int)} and {@link #reset()}.
         */
        private Mark mark;

        private DeltaModifiedIBytesInputStream() {
            super();
            resultPos = 0;
            parser = theDelta.createParser();
            valueStream = theValue.asIBytesInputStream();
            // Loads the first section so pos, endPos and deltaState are valid before the first
            // read.
            readDelta();
        }

        private int valueAvailable() {
            try {
                return valueStream.available();
            }
            catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        private void readDelta() {
            boolean hasMore = parser.next((pos, length) -> {
                deltaState = DeltaState.MATCH;
                this.pos = pos;
                endPos = pos + length;
                // Bytes already consumed from the base equal its length minus what is still
                // available. Example: length 10, available 7 means 3 consumed, so a match starting
                // at 5 skips 2.
                long toSkip = pos
                        - (theValue.length() - valueAvailable());
                valueStream.skip(toSkip);
            }, (bytes, pos, length) -> {
                deltaState = DeltaState.INSERT;
                insertBytes = bytes;
                this.pos = pos;
                endPos = pos + length;
            });

            // No sections remain, so available() drops to zero and the public read methods report
            // end of stream.
            if (!hasMore) {
                resultPos = theLength;
            }
        }

        private int readIntoByteArray(
                byte[] buffer,
                int offset,
                int length) {

            // When the current section is used up, the next one is loaded before copying.
            if (endPos == pos) {
                readDelta();
            }

            int available = endPos - pos;
            // At most the rest of the current section is copied; the caller loops until its
            // request is met.
            int actualLength = length > available ? available : length;

            if (deltaState == DeltaState.MATCH) {
                valueStream.read(buffer, offset, actualLength);
            }
            else {
                System.arraycopy(insertBytes, pos, buffer, offset, actualLength);
            }

            pos += actualLength;
            resultPos += actualLength;
            return actualLength;
        }

        private int readIntoByteBuffer(ByteBuffer buffer, int length) {
            if (endPos == pos) {
                readDelta();
            }

            int available = endPos - pos;
            int actualLength = length > available ? available : length;

            if (deltaState == DeltaState.MATCH) {
                valueStream.read(buffer, actualLength);
            }
            else {
                buffer.put(insertBytes, pos, actualLength);
            }

            pos += actualLength;
            resultPos += actualLength;
            return actualLength;
        }

        /**
         * Like readIntoByteArray but copies nothing; only MATCH sections advance the base stream,
         * while INSERT sections just move pos.
         */
        private int skipNext(int length) {
            int available = endPos - pos;

            if (available == 0) {
                readDelta();
                // An empty section is passed over by loading the next one and trying again.
                return skipNext(length);
            }

            int actualLength = length > available ? available : length;

            if (deltaState == DeltaState.MATCH) {
                valueStream.skip(actualLength);
            }
            pos += actualLength;
            resultPos += actualLength;
            return actualLength;
        }

        @Override
        public int available() {
            return theLength - resultPos;
        }

        @Override
        public void mark(int readlimit) {
            // readlimit is ignored; the mark holds the full state, so it stays valid however far
            // the stream reads.
            mark = recordMark();
        }

        @Override
        public int read() {
            if (available() == 0) {
                return -1;
            }

            while (true) {
                if (pos < endPos) {
                    int result;

                    if (deltaState == DeltaState.MATCH) {
                        result = valueStream.read();
                    }
                    else {
                        // The mask turns the signed byte into 0..255, keeping -1 free to mean end
                        // of stream.
                        result = insertBytes[pos] & 0xFF;
                    }

                    ++pos;
                    ++resultPos;
                    return result;
                }
                else {
                    // Section used up; loads the next one and loops to read from it.
                    readDelta();
                }
            }
        }

        @Override
        public void reset() {
            resetToMark(mark);
        }

        @Override
        public long skip(long byteCount) {
            if (available() == 0) {
                return 0;
            }

            // The cast cannot overflow because the value is capped by available(), which is an
            // int.
            int length = (int) Math.min(byteCount, available());
            int skipped = 0;
            while (skipped < length) {
                skipped += skipNext(length - skipped);
            }
            // Returns the capped length; the loop has already skipped exactly that many bytes,
            // possibly across several sections.
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            if (available() == 0) {
                // At end of stream the array form returns -1, while the ByteBuffer form below
                // returns 0.
                return -1;
            }

            // Bounds are checked only once data remains, so an empty stream returns -1 even for
            // bad arguments.
            ArrayUtilities.checkBounds(buffer, offset, length);

            int actualLength = Math.min(length, available());
            int offsetAdjustment = 0;

            while (offsetAdjustment < actualLength) {
                offsetAdjustment +=
                        readIntoByteArray(
                                buffer,
                                offset + offsetAdjustment,
                                actualLength
                                        - offsetAdjustment);
            }

            return actualLength;
        }

        @Override
        public int read(ByteBuffer buffer, int length) {
            if (available() == 0) {
                return 0;
            }

            int actualLength = Math.min(length, available());
            int offsetAdjustment = 0;

            while (offsetAdjustment < actualLength) {
                offsetAdjustment +=
                        readIntoByteBuffer(buffer, actualLength
                                - offsetAdjustment);
            }

            return actualLength;
        }

        @Override
        public Mark recordMark() {
            // Holds the current insertBytes reference rather than a copy, so resetting points back
            // into the same delta array.
            return new Mark(
                    resultPos,
                    insertBytes,
                    pos,
                    endPos,
                    deltaState,
                    parser.mark(),
                    valueStream.recordMark());
        }

        @Override
        public void resetToMark(Object mark) {
            Mark castMark = (Mark) mark;
            resultPos = castMark.resultPos;
            insertBytes = castMark.insertBytes;
            pos = castMark.pos;
            endPos = castMark.endPos;
            deltaState = castMark.deltaState;

            // The parser and base stream are restored too, so the next readDelta and MATCH reads
            // continue from the marked section and offset.
            parser.reset(castMark.parserMark);
            valueStream.resetToMark(castMark.valueStreamMark);
        }

        @Override
        public IBytes toBytes(int length) {
            // Asking for more than remains gives only what remains.
            int size = length > available() ? (int) available() : length;

            if (size == 0) {
                return IBytes.EMPTY_BYTES;
            }
            // size can equal theLength only when nothing has been read, since size is at most
            // available(); the whole result is then this object.
            if (size == theLength) {
                return DeltaModifiedIBytes.this;
            }

            // Read a copy of the bytes, then restore the stream position
            Object currentMark = recordMark();
            // The finally block restores the position, so toBytes copies bytes without advancing
            // the stream.
            try {
                byte[] bytes = new byte[size];
                read(bytes, 0, size);
                return IBytesUtils.wrap(bytes);
            }
            finally {
                resetToMark(currentMark);
            }
        }
    }
}
