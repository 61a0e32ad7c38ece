package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.PartialArrayIBytes;
import com.dortaria.diffusion.utils.string.StringUtils;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;

/**
 * A binary delta.
 * <p>
 * A binary delta consists of a linear sequence of <i>match</i> and <i>insert</i> items.
 * <p>
 * A <i>match</i> item copies a range from the source bytes.
 * A range is specified as a pair of unsigned integers representing {@code start} and {@code length}.
 * Each match must start no earlier than the end of the previous match.
 * Adjacent matches are forbidden since they can be merged, and a match with a zero length is forbidden.
 * <p>
 * An <i>insert</i> item simply copies the value supplied.
 * The value is represented as an unsigned int length followed by that many bytes.
 * An insert with a zero length is forbidden and is considered an {@link InvalidDataException}.
 * <p>
 * When a delta is applied, the values of match and insert items are interleaved.
 * <p>
 * Items are written as CBOR (major type 0 for matches and major type 2 for inserts).
 *
 */
@Immutable
final class BinaryDeltaImpl extends PartialArrayIBytes implements InternalBinaryDelta {

    /**
     * Snapshot of the parser state, taken by mark() and restored by reset().
     */
    @Immutable
    private final static class Mark {

        private final int p;

        private final int lastMatchEnd;

        private final int lastType;

        Mark(int p, int lastMatchEnd, int lastType) {
            this.p = p;
            this.lastMatchEnd = lastMatchEnd;
            this.lastType = lastType;
        }
    }

    @NotThreadSafe
    private final class ParserImpl implements BinaryDeltaParser {

        /**
         * Exclusive end, given as an absolute index into the backing array rather than relative to
         * offset().
         */
        private final int end = offset() + length();

        // The index of the next byte to be read from the input.
        private int p = offset();

        // Keep track of limits
        private int lastMatchEnd = -1;

        /**
         * lastType 0 means the previous item was a match. Together with lastMatchEnd of -1, the
         * parser starts as if a match had just ended before index 0.
         */
        private int lastType = 0;

        ParserImpl() {
            // Nothing extra
        }

        /**
         * Copy a range, revealing any out of range exceptions as malformed deltas.
         *
         * @param sourceBytes the source bytes.
         * @param start start index (inclusive) from source.
         * @param length number of bytes to copy.
         * @param output the receiver.
         */
        private void copyRange(final ArrayIBytes sourceBytes, final int start, final int length,
            final IBytesOutputStream output) {
            try {
                // Ranges beyond the source surface as InvalidDataException, not as an index error.
                output.write(sourceBytes.bytes(), sourceBytes.offset() + start, length);
            }
            catch (final IndexOutOfBoundsException e) {
                throw new InvalidDataException(e);
            }
        }

        private int readInsertLength() {
            final int p0 = readUint();
            if (p0 == 0)
                throw new InvalidDataException("Zero insert length");
            // Checking that the insert lies within this delta here lets callers write the bytes
            // without further bounds checks.
            if (p + p0 > end)
                throw new InvalidDataException("Incomplete byte array");
            return p0;
        }

        private int readMatchEnd(int matchStart) {
            final int throughLength = readUint();
            if (throughLength == 0)
                throw new InvalidDataException("Zero match length");
            // This is an exclusive absolute end. For example, start 10 with length 5 gives 15, so
            // a match that immediately follows must start after 15.
            lastMatchEnd = matchStart + throughLength;
            return throughLength;
        }

        /**
         * Read the first part of a match sequence. The check against {@code lastMatchEnd} verifies that only the first
         * match sequence can have a zero {@code matchStart}.
         *
         * @return The value as an integer.
         */
        private int readMatchStart() {
            final int matchStart = readUint();
            // A match that directly follows a match and starts exactly where it ended should have
            // been merged. After an insert, starting at lastMatchEnd is allowed.
            if (lastType == 0 && matchStart == lastMatchEnd)
                throw new InvalidDataException("Adjacent matches");
            if (matchStart < lastMatchEnd)
                throw new InvalidDataException("Corrupt match sequence");
            return matchStart;
        }

        /**
         * Read an unsigned integer from the CBOR encoded stream starting at the current offset.
         *
         * @return The value as an integer.
         */
        private int readUint() {
            final byte[] buf = bytes();
            try {
                // CHECKSTYLE:off
                int i = buf[p];
                // Match the bottom five bits.
                final int majorKind = i & 0x1F;
                // Values 0-23 are held inline. Values 24, 25 and 26 take 1, 2 and 4 following
                // big-endian bytes, and anything else is rejected. For example, bytes 0x18 0x64
                // give 100 and advance p by 2.
                if (majorKind < 24) { // the value is held in the bottom five bits
                    i = majorKind;
                    ++p;
                }
                else if (majorKind == 24) { // one extension byte
                    i = buf[p + 1] & 0xFF;
                    p += 2;
                }
                else if (majorKind == 25) { // two extension bytes
                    i = ((buf[p + 1] & 0xFF) << 8) +
                        (buf[p + 2] & 0xFF);
                    p += 3;
                }
                else if (majorKind == 26) { // four extension bytes
                    i = ((buf[p + 1] & 0xFF) << 24) +
                        ((buf[p + 2] & 0xFF) << 16) +
                        ((buf[p + 3] & 0xFF) << 8) +
                        (buf[p + 4] & 0xFF);
                    p += 5;
                }
                else
                    throw new InvalidDataException("Unrecognized first byte: " + buf[p]);
                return i;
                // CHECKSTYLE:on
            }
            catch (final IndexOutOfBoundsException e) {
                throw new InvalidDataException("Incomplete uint");
            }
        }

        IBytes apply(ArrayIBytes sourceBytes) {
            // This is the per-thread shared stream. The result is taken with toIBytes before
            // anything else on this thread reuses it.
            final IBytesOutputStream output = AbstractDataType.threadLocalIBytesOutputStream();
            while (p < end) {
                // Match the top three bits of first byte.
                final int byte0 = (bytes()[p] >> 5) & 0x7;
                if (byte0 == 0) {
                    final int matchStart = readMatchStart();
                    final int length = readMatchEnd(matchStart);
                    copyRange(sourceBytes, matchStart, length, output);
                }
                else if (byte0 == 2) {
                    final int length = readInsertLength();
                    output.write(bytes(), p, length); // No bounds checking required.
                    p += length; // Original deferred check guarantees p <= end.
                }
                else
                    throw new InvalidDataException("Unrecognized first byte: " + bytes()[p]);
                // Recorded so the next match can tell whether it directly follows another match.
                lastType = byte0;
            }
            return output.toIBytes();
        }

        @Override
        public Object mark() {
            return new Mark(p, lastMatchEnd, lastType);
        }

        @Override
        public boolean next(MatchConsumer handleMatch, InsertConsumer handleInsert) {
            // Each call consumes exactly one item and returns false once the input is exhausted.
            if (p >= end)
                return false;
            // Match the top three bits of first byte.
            final int byte0 = (bytes()[p] >> 5) & 0x7;
            if (byte0 == 0) {
                final int matchStart = readMatchStart();
                handleMatch.accept(matchStart, readMatchEnd(matchStart));
            }
            else if (byte0 == 2) {
                final int length = readInsertLength();
                handleInsert.accept(bytes(), p, length); // No bounds checking required.
                p += length; // Original deferred check guarantees p <= end.
            }
            else
                throw new InvalidDataException("Unrecognized first byte: " + bytes()[p]);
            lastType = byte0;
            return true;
        }

        @Override
        public void reset(Object mark0) {
            final Mark mark = (Mark) mark0;
            p = mark.p;
            lastMatchEnd = mark.lastMatchEnd;
            lastType = mark.lastType;
        }
    }

    /**
     * Create.
     *
     * @param buf the byte array.
     * @param offset the offset of the first byte.
     * @param length the length of the content.
     */
    BinaryDeltaImpl(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    /*
     * (non-Javadoc)
     * @see com.dortaria.diffusion.datatype.internal.InternalBinaryDelta#apply(
     * com.dortaria.diffusion.io.bytes.ArrayIBytes)
     */
    @Override
    public IBytes apply(ArrayIBytes sourceBytes) {
        // A no-change delta returns the source itself, with no copy.
        return hasChanges() ? new ParserImpl().apply(sourceBytes) : sourceBytes;
    }

    /*
     * (non-Javadoc)
     * @see com.dortaria.diffusion.datatype.internal.InternalBinaryDelta#compress()
     */
    @Override
    public InternalBinaryDelta compress() {
        return BinaryDeltaFactory.toInternal(this);
    }

    @Override
    public BinaryDeltaParser createParser() {
        return hasChanges() ? new ParserImpl() : BinaryDeltaParser.NO_CHANGE_PARSER;
    }

    @Override
    public boolean hasChanges() {
        // Only a delta of exactly the single byte -10 means no change. Any other content,
        // including an empty delta, counts as changes.
        return length() != 1 || toByteArrayInternal()[0] != (byte) -10;
    }

    @Override
    public BinaryDeltaImpl toIBytes() {
        return this;
    }

    /**
     * Describes the match and insert items, truncated once the description grows long.
     */
    @Override
    public String toString() {
        // The limit is checked after each item, so the text can exceed it by one item plus "...".
        final int sizeLimit = 225;
        final StringBuilder builder = new StringBuilder(length() + 40);
        builder.append("Binary Delta <");
        builder.append(Integer.toString(length()));
        builder.append(" bytes> ");
        if (!hasChanges()) {
            builder.append("NO CHANGE");
        }
        else {
            final BinaryDeltaParser parser = createParser();
            try {
                do {
                    if (!parser.next(
                        (int start, int throughLength) -> {
                            builder.append('[');
                            builder.append(start);
                            builder.append(',');
                            builder.append(throughLength);
                            builder.append(']');
                        },
                        (byte[] buf, int throughLength, int length) -> {
                            builder.append('|');
                            final int maxInsert = 20;
                            // Each insert is shown in hex, truncated to 20 bytes.
                            if (length < maxInsert) {
                                StringUtils.appendHex(builder, buf, throughLength, length);
                                builder.append('|');
                            }
                            else {
                                StringUtils.appendHex(builder, buf, throughLength, maxInsert);
                                builder.append("...|");
                            }
                        }))
                        return builder.toString();
                } while (builder.length() <= sizeLimit);
                builder.append("...");
            }
            catch (InvalidDataException e) {
                return "Invalid Binary Delta <" + length() + " bytes>";
            }
        }

        return builder.toString();
    }
}
