package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.datatype.diff.BinaryDiff;
import com.dortaria.diffusion.datatype.diff.MyersBinaryDiff;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.bytes.IBytesUtils;

import java.io.OutputStream;

import java8.util.function.Function;

import net.jcip.annotations.Immutable;

/**
 * A {@link DeltaType} along with its (parameterised) {@link BinaryDelta} implementation.
 *
 * @param <V> the sort of object the delta will apply to
 * @param <C> the sort of bytes that this type will use internally
 */
@Immutable
public final class BinaryDeltaType<V, C extends ArrayIBytes> implements DeltaType<V, BinaryDelta> {

    private final SupplierFromBytes<C> implementationFactory;
    private final Function<V, C> vToC;
    private final Function<C, V> cToV;

    /**
     * Constructor.
     *
     * @param implementationFactory the factory function that constructs objects of type
     * {@code <C>} from bytes.
     * @param vToC function from {@code <V>} to {@code <C>}
     * @param cToV function from {@code <C>} to {@code <V>}
     */
    public BinaryDeltaType(SupplierFromBytes<C> implementationFactory, Function<V, C> vToC, Function<C, V> cToV) {
        this.implementationFactory = implementationFactory;
        this.vToC = vToC;
        this.cToV = cToV;
    }

    /**
     * Estimates whether a match is cheap enough to be conflated into an
     * adjacent insert.
     *
     * @param matchStart start of the match
     * @param matchLength length of the match
     * @param insertLength length of the insert
     * @return true if the match should be conflated into the insert
     */
    private static boolean conflatableMatch(int matchStart, int matchLength, int insertLength) {
        int matchStartCost = AbstractDataType.cborIntegerCost(matchStart);
        int insertLengthCost = AbstractDataType.cborIntegerCost(insertLength);
        int combinedLengthCost = AbstractDataType.cborIntegerCost(matchLength + insertLength);
        // Left side: the extra bytes from folding the match into the insert, which are header
        // growth plus the matched bytes copied literally. Right side: the cost of a separate match
        // entry, counting its length as one byte. With CBOR costs (1 below 24, 2 below 256),
        // matchStart 100, matchLength 2 and insertLength 10 give 0 + 2 <= 2 + 1, so the match is
        // conflated.
        return combinedLengthCost - insertLengthCost + matchLength <= matchStartCost + 1;
    }

    /**
     * Converts a {@link BinaryDelta} to an {@link InternalBinaryDelta}.
     *
     * @param delta delta
     * @return internal delta
     */
    private static InternalBinaryDelta internalDelta(BinaryDelta delta) {
        // Throws ClassCastException for any BinaryDelta that is not an InternalBinaryDelta.
        return (InternalBinaryDelta) delta;
    }

    /**
     * Is a given {@link Object} a replacement?
     *
     * @param update the update object
     * @return is it a replacement?
     */
    public static boolean isReplacement(Object update) {
        return update instanceof ReplacementBinaryDelta;
    }

    @Override
    public V apply(V input, BinaryDelta delta) {
        // A delta without changes returns the same input object, with no conversion to C and back.
        if (!delta.hasChanges()) {
            return input;
        }

        // The delta is applied to some other bytes
        final C c = vToC.apply(input);
        final InternalBinaryDelta iDelta = internalDelta(delta);
        // The delta's output is flattened to an array, which the factory then wraps whole, from
        // offset 0.
        final byte[] bytes = iDelta.apply(c).toByteArrayInternal();

        // To get a V, wrap the result in C.
        return cToV.apply(implementationFactory.get(bytes, 0, bytes.length));
    }

    @Override
    public InternalBinaryDelta diff(V before, V after) {
        // The Script conflates adjacent edits as the diff is calculated
        C pre = vToC.apply(before);
        C post = vToC.apply(after);
        // Each call builds a fresh DeltaBuilder, and so a fresh budget and edit script.
        return new DeltaBuilder(pre, post).build();
    }

    @Override
    public boolean isValueCheaper(V value, BinaryDelta delta) {
        C bytes = vToC.apply(value);
        // On a tie the value is reported as cheaper.
        return bytes.length() <= internalDelta(delta).length();
    }

    @Override
    public BinaryDelta noChange() {
        return BinaryDeltas.NO_CHANGE;
    }

    @Override
    public IBytes toBytes(BinaryDelta delta) {
        return internalDelta(delta).toIBytes();
    }

    @Override
    public void writeDelta(BinaryDelta delta, OutputStream out) {
        toBytes(delta).copyTo(out);
    }

    @Override
    public BinaryDeltaImpl readDelta(byte[] bytes, int offset, int length) {
        return new BinaryDeltaImpl(bytes, offset, length);
    }

    @Override
    public BinaryDeltaImpl readDelta(byte[] bytes) {
        return readDelta(bytes, 0, bytes.length);
    }

    @Override
    public BinaryDeltaImpl readDelta(Bytes bytes) {
        // The Bytes are first converted to an array, and the delta is read from the whole of it.
        return readDelta(IBytesUtils.toByteArray(bytes));
    }

    @Override
    public String getName() {
        return "binary";
    }

    /**
     * A replacement delta -- just returns the updated result.
     */
    @Immutable
    private static final class ReplacementBinaryDelta implements InternalBinaryDelta {

        /**
         * The new value.
         */
        private final ArrayIBytes value;

        /* package */ ReplacementBinaryDelta(ArrayIBytes value) {
            this.value = value;
        }

        @Override
        public boolean hasChanges() {
            return true;
        }

        @Override
        public IBytes apply(ArrayIBytes oldValue) {
            return value;
        }

        @Override
        public InternalBinaryDelta compress() {
            return BinaryDeltaFactory.toInternal(this);
        }

        @Override
        public BinaryDeltaParser createParser() {
            return new BinaryDeltaParser() {

                /**
                 * Was there an insert yet?
                 */
                private boolean inserted;

                @Override
                public boolean next(MatchConsumer matchConsumer, InsertConsumer insertConsumer) {
                    if (!inserted) {
                        inserted = true;
                        // The whole replacement value is emitted as one insert on the first call;
                        // every later call returns false.
                        insertConsumer.accept(value.bytes(), value.offset(), value.length());
                        return true;
                    }
                    return false;
                }

                @Override
                public void reset(Object stateMark) {
                    // The mark is the Boolean from mark(); any other object fails the cast.
                    inserted = (Boolean)stateMark;
                }

                @Override
                public Boolean mark() {
                    return inserted;
                }
            };
        }

        @Override
        public int length() {
            // CBOR
            int bytesLength = value.length();
            // This matches what toIBytes writes: a CBOR byte-string header followed by the bytes.
            return AbstractDataType.cborIntegerCost(bytesLength) + bytesLength;
        }

        @Override
        public BinaryDeltaImpl toIBytes() {
            IBytesOutputStream out = IBytesOutputStreamImpl.forThread();
            BinaryDeltaSerialiser.writeInsert(out, value.bytes(), value.offset(), value.length());
            byte[] result = out.toByteArray();
            return new BinaryDeltaImpl(result, 0, result.length);
        }

    }

    /**
     * Used to serialise the edits into a {@link BinaryDelta}, which is pretty simple.
     */
    private final class DeltaBuilder {

        /**
         * The output stream to which the serialised {@link BinaryDelta} will be written.
         */
        private final IBytesOutputStream out;

        /**
         * The old value before the {@link BinaryDelta} was applied.
         */
        private final C oldValue;

        /**
         * The new value after the {@link BinaryDelta} was applied.
         */
        private final C newValue;

        /**
         * Counts down the amount of text remaining to be inserted before it becomes
         * cheaper to replace the text.
         * <p>
         * This allows the builder to give up as soon as it realises it's too expensive. If it
         * reaches zero ({@code <=0}) then replacement is cheaper than the delta so it
         * is abandoned.
         */
        private int spaceBudget;

        /* package */ DeltaBuilder(C oldValue, C newValue) {
            this.out = AbstractDataType.threadLocalIBytesOutputStream();
            this.oldValue = oldValue;
            this.newValue = newValue;
            // The budget starts at the new value's length. Once the delta's running cost reaches
            // that length, the delta is abandoned in favour of a replacement.
            this.spaceBudget = newValue.length();
        }

        /**
         * Subtracts a value from the remaining space budget for this delta.
         *
         * <p>If this causes the budget to become {@code <= 0} then it returns true. At
         * that point, abandon the delta and replace the record.
         * @param toSubtract amount to subtract
         * @return True if the budget was blown, false otherwise
         */
        private boolean blowsBudget(int toSubtract) {
            // The budget stays reduced even when this returns true.
            return (spaceBudget -= toSubtract) <= 0;
        }

        InternalBinaryDelta build() {
            // The Script writes entries to out as the diff proceeds, so the default case reads
            // back whatever it flushed.
            switch (MyersBinaryDiff.threadLocal().diff(
                    oldValue.bytes(), oldValue.offset(), oldValue.length(),
                    newValue.bytes(), newValue.offset(), newValue.length(),
                    new Script())) {
            // If the budget was blown, replacement was cheaper
            case REPLACE: return new ReplacementBinaryDelta(newValue);

            // If the result matched exactly, return the no-change delta
            case NO_CHANGE: return BinaryDeltas.NO_CHANGE;

            // Otherwise, we have a proper BinaryDelta
            default: return readDelta(out.toIBytes());
            }
        }

        /**
         * A {@link BinaryDiff.EditScript} that constructs a {@link BinaryDelta}.
         */
        private class Script implements BinaryDiff.EditScript {

            private int insertStart;

            private int insertLength;

            private int matchStart;

            private int matchLength;

            {
                // -1 means nothing is buffered; 0 is a valid start, so it cannot serve as the
                // marker.
                insertStart = -1;
                matchStart = -1;
            }

            /**
             * Writes any buffered insert and match to the delta stream.
             *
             * <p>Returns true if there weren't any edits to flush or the writes were successful.
             * <p>Returns false if a write blew the budget.
             *
             * @return false if writing blew the budget
             */
            private boolean flush() {
                // When both are buffered, the insert precedes the match in the edit sequence, so
                // the insert is written first to keep the order.
                if (!(insertStart == -1 || writeInsert())) {
                    return false;
                }
                if (!(matchStart == -1 || writeMatch())) {
                    return false;
                }
                return true;
            }

            /**
             * Writes the buffered insert to the delta stream and deducts its length from the
             * remaining budget.
             *
             * <p>If this would blow the budget {@code <= 0}, under-runs zero,
             * return false
             * @return false if the budget was blown
             */
            private boolean writeInsert() {
                // An insert costs its length header plus its literal bytes.
                if (blowsBudget(insertLength + AbstractDataType.cborIntegerCost(insertLength))) {
                    return false;
                }

                // insertStart is relative to the new value, so the array offset of newValue is
                // added.
                BinaryDeltaSerialiser.writeInsert(out, newValue.bytes(), newValue.offset() + insertStart,
                        insertLength);
                // Only the start is reset; a stale insertLength is ignored while insertStart is
                // -1.
                insertStart = -1;
                return true;
            }

            /**
             * Writes the buffered match to the delta stream and deducts its length from the
             * remaining budget.
             * <p>If this would blow the budget {@code <= 0}, under-runs zero,
             * return false
             * @return false if the budget was blown
             */
            private boolean writeMatch() {
                // A match costs its start and its length, each as a CBOR integer.
                if (blowsBudget(AbstractDataType.cborIntegerCost(matchStart)
                        + AbstractDataType.cborIntegerCost(matchLength))) {
                    return false;
                }

                BinaryDeltaSerialiser.writeMatch(out, matchStart, matchLength);
                matchStart = -1;
                return true;
            }

            @Override
            public boolean close() {
                // Any buffered edits still pending are written here; false means the final write
                // blew the budget.
                return flush();
            }

            @Override
            public boolean insert(int start, int length) {
                if (matchStart != -1) {
                    // A buffered match followed by this insert is folded into one insert. The
                    // matched bytes sit directly before start in the new value, so the insert
                    // begins matchLength earlier. Any buffered insert already ends where the match
                    // begins, so it is simply extended.
                    if (conflatableMatch(matchStart, matchLength, length)) {
                        matchStart = -1;
                        if (insertStart == -1) {
                            this.insertStart = start - matchLength;
                            this.insertLength = matchLength + length;
                        } else {
                            this.insertLength += matchLength + length;
                        }
                        return true;
                    }

                    // Not conflatable: pending insert and match are written out before this insert
                    // is buffered.
                    if (!flush()) {
                        return false;
                    }
                }

                if (insertStart == -1) {
                    this.insertStart = start;
                    this.insertLength = length;
                } else {
                    this.insertLength += length;
                }
                return true;
            }

            @Override
            public boolean match(int start, int length) {
                // Consecutive matches are never merged; the buffered one is flushed first.
                // Otherwise a match following a buffered insert may be absorbed into it.
                if (matchStart != -1) {
                    if (!flush()) {
                        return false;
                    }
                } else if (insertStart != -1
                        && conflatableMatch(start, length, insertLength)) {
                    /* conflate */
                    this.insertLength += length;
                    return true;
                }

                // The match is only buffered, so a following insert can still absorb it.
                matchStart = start;
                matchLength = length;
                return true;
            }

        }
    }
}
