package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;

import java.util.List;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.NotThreadSafe;

/**
 * A {@link InternalBinaryDelta} that is the composition of two other deltas.
 * <p>
 * The composition is evaluated lazily by a parser that feeds the edits of
 * the earlier delta through the edits of the later delta.
 */
@NotThreadSafe
public final class CompositeBinaryDelta implements InternalBinaryDelta {

    private final InternalBinaryDelta earlier;

    private final InternalBinaryDelta later;

    private CompositeBinaryDelta(InternalBinaryDelta earlier, InternalBinaryDelta later) {
        this.earlier = earlier;
        this.later = later;
    }

    /**
     * Composes a list of {@link InternalBinaryDelta}. If the list is empty
     * return {@link BinaryDeltas#NO_CHANGE}, if the list has only one element
     * return that element (without composing).
     *
     * @param deltas the deltas, in the order they apply
     * @return the composition of the deltas
     */
    public static InternalBinaryDelta compose(List<? extends InternalBinaryDelta> deltas) {
        if (deltas.isEmpty()) {
            return BinaryDeltas.NO_CHANGE;
        }
        return compose(deltas, 0, deltas.size());
    }

    /**
     * Composes the list from {@code start} with the next length {@code length}.
     *
     * @param deltas deltas
     * @param start starting index
     * @param length the length
     * @return the composition of the deltas
     */
    private static InternalBinaryDelta compose(List<? extends InternalBinaryDelta> deltas, int start, int length) {
        if (length == 1) {
            return deltas.get(start);
        }
        // Here length is at least 2, so both halves are non-empty. The public overload excludes 0.
        int half = length >> 1;
        // Splitting in halves keeps nesting shallow: 5 deltas become compose(2) and compose(3),
        // not a chain four deep. This matters because each level adds a parser layer to every call
        // of next.
        return compose(compose(deltas, start, half), compose(deltas, start + half, length - half));
    }

    /**
     * Composes two deltas.
     *
     * <p>If either delta has no changes, the other delta is returned, since
     * the composition is equivalent.
     *
     * @param earlier the delta that applies first
     * @param later the delta that applies after {@code earlier}
     * @return the composition of the two deltas
     */
    public static InternalBinaryDelta compose(InternalBinaryDelta earlier, InternalBinaryDelta later) {
        // This short-circuit is what lets hasChanges always return true.
        if (!earlier.hasChanges()) {
            return later;
        } else if (!later.hasChanges()) {
            return earlier;
        } else {
            return new CompositeBinaryDelta(earlier, later);
        }
    }

    @Override
    public boolean hasChanges() {
        // compose() short-circuits no-change deltas
        return true;
    }

    @Override
    public IBytes apply(ArrayIBytes bytes) {
        IBytesOutputStream out = IBytesOutputStreamImpl.forThread();
        BinaryDeltaParser parser = createParser();
        // Matches copy ranges of the input and inserts copy their own bytes, until the parser
        // reports no more entries.
        while (parser.next((s, l) -> copyRange(out, bytes, s, l), out::write)) {
            // Keep going...
        }
        return out.toIBytes();
    }

    @Override
    public BinaryDeltaParser createParser() {
        return new CompositeBinaryDeltaParser();
    }

    @Override
    public int length() {
        // The composite's encoded size is not known without running both parsers, so this always
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public BinaryDeltaImpl toIBytes() {
        // Each call runs a full compression; the result is not kept.
        return compress();
    }

    @Override
    public BinaryDeltaImpl compress() {
        return BinaryDeltaParserCompressor.compress(createParser());
    }

    /**
     * Copies a range of bytes from the given {@link ArrayIBytes} to an
     * {@link IBytesOutputStream}.
     *
     * <p>If the range is out of bounds raises an {@link InvalidDataException}.
     *
     * @param out output stream
     * @param bytes the bytes
     * @param offset the offset in the bytes to copy
     * @param length the length of the range to copy
     */
    private static void copyRange(IBytesOutputStream out, ArrayIBytes bytes, int offset, int length) {
        try {
            out.write(bytes.bytes(), bytes.offset() + offset, length);
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidDataException(e);
        }
    }

    /**
     * offset maps positions in the intermediate value (the earlier delta's output, which the later
     * delta's matches refer to) onto positions in the original value. bMatchStart -1 means no
     * pending later match, and Integer.MAX_VALUE means the later parser is exhausted. aMatchStart
     * -1 and a null aInsertBytes mean no current earlier match or insert.
     */
    private static class ParserState {
        protected int offset;
        protected int aMatchStart = -1;
        protected int aMatchEnd;
        protected byte[] aInsertBytes;
        protected int aInsertOffset;
        protected int aInsertLength;
        protected int bMatchStart = -1;
        protected int bMatchEnd;

        protected final void copyFrom(ParserState copy) {
            this.offset = copy.offset;
            this.aMatchStart = copy.aMatchStart;
            this.aMatchEnd = copy.aMatchEnd;
            this.aInsertBytes = copy.aInsertBytes;
            this.aInsertOffset = copy.aInsertOffset;
            this.aInsertLength = copy.aInsertLength;
            this.bMatchStart = copy.bMatchStart;
            this.bMatchEnd = copy.bMatchEnd;
        }
    }

    /**
     * Mark state for {@link BinaryDeltaParser#mark()} in {@link CompositeBinaryDeltaParser}.
     */
    @Immutable
    private static final class Mark extends ParserState {
        private final Object earlierMark;
        private final Object laterMark;

        /* package */ Mark(Object earlierMark, Object laterMark) {
            this.earlierMark = earlierMark;
            this.laterMark = laterMark;
        }
    }

    /**
     * Composes the parsers of both deltas. The matches of the later parser are
     * resolved against the matches and inserts of the earlier parser.
     */
    @NotThreadSafe
    private final class CompositeBinaryDeltaParser extends ParserState implements BinaryDeltaParser {

        /**
         * The earlier {@link BinaryDeltaParser} -- prepared only lazily because
         * parsing the earlier delta may be unnecessary.
         */
        private BinaryDeltaParser earlierParser;

        /**
         * The parser of the later delta.
         */
        private final BinaryDeltaParser laterParser = later.createParser();

        CompositeBinaryDeltaParser() {
        }

        /**
         * Begin an A-insert.
         *
         * @param bytes the bytes
         * @param offset the offset
         * @param length the length
         * @param inserter the inserter
         */
        private void beginInsertA(
                byte[] bytes,
                int offset,
                int length,
                InsertConsumer inserter) {

            this.aInsertBytes = bytes;
            this.aInsertOffset = offset;
            this.aInsertLength = length;

            continueInsertA(inserter);
        }

        /**
         * Begin an A match.
         *
         * @param offset offset
         * @param length length
         * @param sink the sink
         */
        private void beginMatchA(int offset, int length, MatchConsumer sink) {
            // Moves offset so the new match's start maps to where the previous match ended in the
            // intermediate value. For example, offset 4 and aMatchEnd 10 (intermediate 6) with a
            // new match at original 20 give offset 14, so intermediate 6 maps to 20.
            this.offset += offset - aMatchEnd;
            this.aMatchStart = offset;
            this.aMatchEnd = offset + length;
            continueMatchA(sink);
        }

        /**
         * Continues an A-insert.
         *
         * @param sink the sink
         * @return false if the current B match starts beyond the A-insert
         */
        private boolean continueInsertA(InsertConsumer sink) {
            // This is the position of the later match within the current insert, which begins at
            // intermediate aMatchEnd - offset. With aMatchEnd 10, offset 4 and bMatchStart 8, that
            // gives 2.
            int currentOffset = offset + bMatchStart - aMatchEnd;
            int remaining = aInsertLength - currentOffset;
            // The insert's bytes are not used by the later delta, so they are skipped.
            if (remaining <= 0) {
                // The B match lies beyond this insert
                insertAComplete();
                return false;
            }

            final int insertOffset = aInsertOffset + currentOffset;
            final int b = bMatchEnd - bMatchStart;
            // A later match wholly inside the insert is satisfied by it. Otherwise the insert's
            // remaining bytes are emitted and the later match is advanced past them, to be
            // resolved against the next earlier entry.
            if (b <= remaining) {
                sink.accept(aInsertBytes, insertOffset, b);
                bMatchStart = -1;
                if (b == remaining) {
                    insertAComplete();
                }
            } else {
                sink.accept(aInsertBytes, insertOffset, remaining);
                bMatchStart += remaining;
                insertAComplete();
            }
            return true;
        }

        /**
         * Continues an A match.
         *
         * @param sink the sink
         * @return false if the current B match starts beyond the A match
         */
        private boolean continueMatchA(MatchConsumer sink) {
            int currentOffset = offset + bMatchStart;
            // The later match starts after this earlier match, so that match is dropped.
            if (currentOffset >= aMatchEnd) {
                aMatchStart = -1;
                return false;
            }

            int b = bMatchEnd - bMatchStart;
            int remaining = currentOffset + b;
            if (remaining <= aMatchEnd) {
                sink.accept(currentOffset, b);
                bMatchStart = -1;
                // aMatchStart becomes the consumed end, which stays non-negative so this earlier
                // match remains current for the next later match.
                aMatchStart = remaining;
            } else {
                // The later match extends past the earlier match, so only the overlap is emitted
                // and the rest is carried forward.
                b = aMatchEnd - currentOffset;
                sink.accept(currentOffset, b);
                bMatchStart += b;
                aMatchStart = -1;
            }
            return true;
        }

        /**
         * Makes sure that the earlier parser is ready.
         * @return the ready earlier parser.
         */
        private BinaryDeltaParser ensureA() {
            if (earlierParser == null) {
                earlierParser = earlier.createParser();
            }
            return earlierParser;
        }

        /**
         * Advances the later parser, recording a match or passing an insert
         * straight to the consumer.
         *
         * @param intermediateInsertConsumer the insert consumer
         * @return true if the later parser produced an insert, false if it produced a match or
         * is exhausted
         */
        private boolean findMatchB(InsertConsumer intermediateInsertConsumer) {
            // After a match, bMatchStart is set by onMatch and is no longer negative. After an
            // insert, it stays negative and the insert has already been passed on.
            if (!laterParser.next((offset, length) -> this.onMatch(offset, length), intermediateInsertConsumer)) {
                bMatchStart = Integer.MAX_VALUE;
                return false;
            }

            // No match was recorded, so the later parser produced an insert
            return bMatchStart < 0;
        }

        /**
         * Ends the current A-insert, moving the offset past it.
         */
        private void insertAComplete() {
            // A null aInsertBytes marks that no earlier insert is current. The intermediate value
            // advanced by the insert length while the original did not, so offset drops by that
            // much.
            aInsertBytes = null;
            offset -= aInsertLength;
        }

        private void onMatch(int deltaBMatchStart, int deltaBMatchLength) {
            bMatchStart = deltaBMatchStart;
            bMatchEnd = deltaBMatchStart + deltaBMatchLength;
        }

        @Override
        public boolean next(MatchConsumer sink, InsertConsumer inserter) {
            // The later parser is advanced only once the previous later match is fully resolved.
            if (bMatchStart < 0) {
                if (findMatchB(inserter)) {
                    // The later delta's insert has been passed on
                    return true;
                }
            }
            if (bMatchStart == Integer.MAX_VALUE) {
                return false;
            }

            // The current earlier match or insert is tried before a new earlier entry is pulled.
            if (aMatchStart >= 0 && continueMatchA(sink)) {
                return true;
            }
            if (aInsertBytes != null && continueInsertA(inserter)) {
                return true;
            }

            // A new earlier entry starts and is continued at once; if it lies wholly before the
            // later match, this call returns true having emitted nothing.
            if (!ensureA().next(
                    (matchOffset, matchLength) -> beginMatchA(matchOffset, matchLength, sink),
                    (matchBytes, insertOffset, insertLength) -> beginInsertA(matchBytes, insertOffset,
                            insertLength, inserter))) {
                // The earlier delta ran out before the later delta's match was resolved
                throw new InvalidDataException("Deltas do not compose");
            }
            return true;
        }

        @Override
        public void reset(Object mark) {
            Mark composite = (Mark)mark;
            copyFrom(composite);
            // A null earlierMark means the earlier parser had not been created at mark time.
            // Dropping it makes it recreate lazily from the start.
            if (composite.earlierMark != null) {
                earlierParser.reset(composite.earlierMark);
            } else {
                earlierParser = null;
            }
            laterParser.reset(composite.laterMark);
        }

        @Override
        public Mark mark() {
            // The mark snapshots both parsers and, through copyFrom, every field of the composite
            // state.
            Mark mark = new Mark(
                    earlierParser != null ? earlierParser.mark() : null,
                    laterParser.mark());
            mark.copyFrom(this);
            return mark;
        }
    }
}
