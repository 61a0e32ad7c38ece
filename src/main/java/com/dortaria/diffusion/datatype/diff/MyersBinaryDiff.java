/*
 * Computes a binary edit script between a source and a target byte range with Myers' O(ND)
 * algorithm. It sends matched source runs and inserted target runs to a BinaryDiff.EditScript, and
 * leaves deletions implicit as gaps between matches. Each public diff call measures its own
 * activity and maps recent utilisation to a Quality. That Quality sets the largest edit distance a
 * middle-snake search explores before it bails out to a cheaper split, and at the lowest quality
 * only the common prefix and suffix are kept. An Execution holds one call's state and recurses
 * through prefix trimming, suffix trimming and middle snakes, writing through a CoallescingScript
 * that merges adjacent runs of one kind and makes offsets relative to the given ranges; both
 * search directions share one growable Storage vector owned by the instance, so one instance
 * serves one thread at a time.
 */
package com.dortaria.diffusion.datatype.diff;

import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;
import com.dortaria.diffusion.utils.math.DiffusionMath;

import java.util.Arrays;

import java8.util.function.Supplier;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * An implementation of Myers' "An O(ND) Difference Algorithm and Its Variations"
 * for use in computing {@link BinaryDiff}s between binary values.
 * <p>
 * The quality of the diff, and so the CPU spent on it, is reduced as the measured utilisation rises.
 *
 * @see BinaryDiff
 */
@NotThreadSafe
public final class MyersBinaryDiff implements BinaryDiff {
    private static final Logger LOG = I18nLogger.getLogger(MyersBinaryDiff.class);

    // The maximum edit distance explored in a divide and conquer step before the algorithm
    // bails out to a cheaper approximation. The Myers algorithm performs in O(ND), so cost
    // grows with the edit distance between source and target.
    private static final int INITIAL_LIMIT = Integer.getInteger(
        "diffusion.binarydiff.initialLimit",
        Integer.getInteger("diffusion.binarydiff.bailoutfactor", 10000));

    // Thresholds for determining the quality of output diff
    // from the underlying CPU load
    private static final int THRESHOLD_1 = Integer.getInteger( "diffusion.binarydiff.utilization_threshold_1", 128);
    private static final int THRESHOLD_2 = Integer.getInteger( "diffusion.binarydiff.utilization_threshold_2", 166);
    private static final int THRESHOLD_3 = Integer.getInteger( "diffusion.binarydiff.utilization_threshold_3", 204);
    private static final int THRESHOLD_4 = Integer.getInteger( "diffusion.binarydiff.utilization_threshold_4", 243);

    /**
     * Number of one-step quality changes that must build up before one is logged; the count is
     * shared by all one-step changes and cleared only when a report is written.
     */
    private static final int MINOR_QUALITY_CHANGE_REPORT_THRESHOLD = Integer.getInteger(
        "diffusion.binarydiff.minor_quality_change_report_threshold",
        5);

    private static final StorageKeyFn FORWARD_FN = StorageKeyFn.FORWARD;
    private static final StorageKeyFn REVERSE_FN = StorageKeyFn.REVERSE;

    /**
     * Each thread lazily gets its own instance with storage capped only by Integer.MAX_VALUE and
     * the configured limit, because an instance holds mutable Storage and reporting state.
     */
    private static final FastThreadLocal<MyersBinaryDiff> THREAD_LOCAL = FastThreadLocal.withInitial(
        (Supplier<MyersBinaryDiff>) MyersBinaryDiff::new);

    /**
     * Started and stopped around every public diff call; its utilisation reading inside that
     * window picks the quality for the call.
     */
    private final ActivityHistory history = new ActivityHistory(16, 1024L);

    /**
     * Reused by every execution of this instance; each middleSnake re-initialises the entries it
     * needs.
     */
    private final Storage storage;
    private final int initialLimit;
    /**
     * Quality named in the last log message, so changes are measured against what was last
     * reported rather than against the previous call.
     */
    private Quality lastReportedQuality = Quality.HIGHEST;
    private int suppressedQualityReports = 0;

    MyersBinaryDiff() {
        this(Integer.MAX_VALUE, INITIAL_LIMIT);
    }

    /**
     * Rejects ranges that start before zero, have a negative length or run past the array; past <
     * 0 catches int overflow of offset + length, for example offset 2 with length
     * Integer.MAX_VALUE.
     */
    private static void checkBounds(byte[] data, int offset, int length) {
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException("offset " + offset + " < 0");
        }
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException("length " + length + " < 0");
        }
        int past = offset + length;
        if (past > data.length || past < 0) {
            throw new ArrayIndexOutOfBoundsException("offset " + offset + " + " + length + " > " + data.length);
        }
    }

    /**
     * Maps utilisation on a 0 to 255 scale to a quality by testing the thresholds in ascending
     * order, so they must rise; with the defaults, 170 is at least 166 but below 204 and gives
     * MODERATE, and anything from 243 up gives LOWEST.
     */
    private static Quality qualityForUtilisation(int utilisation) {
        if (utilisation < THRESHOLD_1) return Quality.HIGHEST;
        if (utilisation < THRESHOLD_2) return Quality.HIGH;
        if (utilisation < THRESHOLD_3) return Quality.MODERATE;
        if (utilisation < THRESHOLD_4) return Quality.LOW;
        return Quality.LOWEST;
    }

    /**
     * Reports changes to the quality of the MyersBinaryDiff algorithm.
     * Does nothing if info logging is disabled.
     *
     * @param utilisation 0...255 (relative to maximum CPU utilisation)
     */
    private void reportQualityChanges(int utilisation, Quality quality) {
        final Logger log = LOG;
        if (log.isInfoEnabled()) {
            // Ordinals rise as quality falls, so a negative delta means quality went up, hence
            // Increasing for delta < 0.
            final int delta = quality.ordinal() - lastReportedQuality.ordinal();
            if (delta == 0) {
                // no change - do nothing
                return;
            }
            // A one-step change only bumps the counter: with the default of 5 the first four
            // return here and the fifth is logged, while larger jumps log at once.
            // lastReportedQuality is left alone while suppressed, so drifting back to it later
            // gives delta 0 without counting.
            if (delta == -1 || delta == 1) {
                // suppressed small-change updates to limit log noise
                if (++suppressedQualityReports < MINOR_QUALITY_CHANGE_REPORT_THRESHOLD) {
                    return;
                }
            }
            // The last argument turns utilisation into a percentage: 204 gives 20400 / 255 = 80.
            log.info(
                "BINARY_DIFF_CPU_MONITORING",
                delta < 0 ? "Increasing" : "Reducing",
                lastReportedQuality,
                quality,
                (utilisation * 100) / 255);
            lastReportedQuality = quality;
            suppressedQualityReports = 0;
        }
    }

    /**
     * Returns a thread-local MyersBinaryDiff engine.
     *
     * @return the thread-local algorithm.
     */
    public static MyersBinaryDiff threadLocal() {
        return THREAD_LOCAL.get();
    }

    /**
     * The quality is chosen once from the utilisation before any work starts, so it cannot change
     * during the execution; stop sits in finally so a bounds exception still closes the measured
     * window.
     */
    @SuppressWarnings({ "checkstyle:ParameterNumber" })
    @Override
    public Result diff(
        byte[] source,
        int sourceOffset,
        int sourceLength,
        byte[] target,
        int targetOffset,
        int targetLength,
        BinaryDiff.EditScript diff)
    {
        history.start();
        try {
            // Fix the quality for this execution
            final int utilisation = history.utilisation();
            final Quality quality = qualityForUtilisation(utilisation);

            reportQualityChanges(utilisation, quality);

            return diff(
                source,
                sourceOffset,
                sourceLength,
                target,
                targetOffset,
                targetLength,
                diff,
                quality);
        }
        finally {
            history.stop();
        }
    }

    /**
     * Constructor with default thresholds.
     *
     * @param maximum maximum number of integers to store edit-information.
     * @param initialLimit maximum D for any given divide and conquer step.
     */
    public MyersBinaryDiff(int maximum, int initialLimit) {
        // The vector starts at 15 ints and grows on demand up to about maximum ints; initialLimit
        // is scaled per call by Quality.limit.
        storage = new Storage(maximum);
        this.initialLimit = initialLimit;
    }

    /**
     * Validates both ranges, then runs the full diff or, at LOWEST, the prefix and suffix trim.
     * Any false from the execution, whether a delegate refusal, exhausted storage or a stack
     * overflow, yields REPLACE; otherwise close chooses between NO_CHANGE, REPLACE and SUCCESS.
     */
    @SuppressWarnings({ "checkstyle:ParameterNumber" })
    Result diff(
        byte[] source,
        int sourceOffset,
        int sourceLength,
        byte[] target,
        int targetOffset,
        int targetLength,
        BinaryDiff.EditScript diff,
        Quality quality)
    {
        checkBounds(source, sourceOffset, sourceLength);
        checkBounds(target, targetOffset, targetLength);
        // The range offsets are subtracted inside the script, so the delegate sees only positions
        // relative to each range.
        CoallescingScript script = new CoallescingScript(diff, sourceOffset, targetOffset);
        // The limit is worked out from the range lengths; LOWEST gives -1, which
        // trimPrefixAndSuffix never reads.
        Execution execution = new Execution(
            storage,
            quality.limit(initialLimit, sourceLength, targetLength),
            source,
            target,
            script);
        return (quality == Quality.LOWEST
                ? execution.trimPrefixAndSuffix(sourceOffset, sourceLength, targetOffset, targetLength)
                : execution.diff(sourceOffset, sourceLength, targetOffset, targetLength))
                ? script.close(sourceLength, targetLength)
                : Result.REPLACE;
    }

    /**
     * Reflects d back from a grid edge so the diagonal range stays inside the edit graph while
     * keeping d's parity, which the step-by-two loops need: bound 3 and d 5 give 1.
     */
    private static int corner(int value, int bound) {
        return value <= bound ? value : (bound * 2 - value);
    }

    /**
     * Packs a point with x in the low 32 bits and y in the high 32; x = 3, y = 5 gives (5L << 32)
     * + 3, and lowInt and highInt recover the two halves.
     */
    private static long intsToLong(int x, int y) {
        return x + ((long) y << 32);
    }

    private static int lowInt(long index) {
        return (int) index;
    }

    private static int highInt(long index) {
        return (int) (index >> 32);
    }

    /**
     * Ordered from best to worst; limit turns the configured initial limit and the two range
     * lengths into the largest d a middle snake explores before it bails.
     */
    enum Quality {
        HIGHEST {
            @Override
            int limit(int initialLimit, int sourceLength, int targetLength) {
                return initialLimit;
            }
        },
        HIGH {
            @Override
            int limit(int initialLimit, int sourceLength, int targetLength) {
                // A quarter of the smaller of initialLimit and the shorter range, never under 64:
                // initialLimit 10000 with lengths 1000 and 2000 gives 250, and a 100-byte range
                // gives 64.
                return Math.max(Math.min(initialLimit, Math.min(sourceLength, targetLength)) >> 2, 64);
            }
        },
        MODERATE {
            @Override
            int limit(int initialLimit, int sourceLength, int targetLength) {
                // A quarter of HIGH's value, so 250 becomes 62 and the floor of 64 becomes 16.
                return HIGH.limit(initialLimit, sourceLength, targetLength) >> 2;
            }
        },
        LOW {
            @Override
            int limit(int initialLimit, int sourceLength, int targetLength) {
                // Bailing starts at d = 2; a middle snake started from boundedDiff still gets at
                // least 8.
                return 1;
            }
        },
        LOWEST {
            @Override
            int limit(int initialLimit, int sourceLength, int targetLength) {
                // Never read, because LOWEST takes the trimPrefixAndSuffix path.
                return -1;
            }
        };
        abstract int limit(int initialLimit, int sourceLength, int targetLength);
    }

    /**
     * Kinds of pending run in CoallescingScript; NOOP marks that nothing is pending and flushes as
     * a successful no-op.
     */
    private enum Op {
        INSERT {
            @Override
            boolean flush(BinaryDiff.EditScript script, int offset, int length) {
                return script.insert(offset, length);
            }
        },
        MATCH {
            @Override
            boolean flush(BinaryDiff.EditScript script, int offset, int length) {
                return script.match(offset, length);
            }
        },
        NOOP;
        boolean flush(BinaryDiff.EditScript script, int offset, int length) {
            return true;
        }
    }

    /**
     * Holds one run at a time and forwards it only when a run of another kind begins or on close,
     * so consecutive matches or inserts reach the delegate as one call. Deletes are never
     * forwarded; they appear as gaps between matched source runs.
     */
    @NotThreadSafe
    private static final class CoallescingScript {

        private final BinaryDiff.EditScript delegate;
        private final int sourceOffset;
        private final int targetOffset;
        private Op pendingOp = Op.NOOP;
        private int pendingStart;
        private int pendingLength;
        /**
         * Stays true while the delegate has been given nothing; close relies on it to detect
         * whole-value outcomes.
         */
        private boolean neverFlushed = true;

        CoallescingScript(BinaryDiff.EditScript delegate, int sourceOffset, int targetOffset) {
            this.delegate = delegate;
            this.sourceOffset = sourceOffset;
            this.targetOffset = targetOffset;
        }

        private boolean flushPending() {
            // Updated before the flush so that flushing NOOP leaves the flag as it was.
            neverFlushed &= pendingOp == Op.NOOP;
            return pendingOp.flush(delegate, pendingStart, pendingLength);
        }

        private boolean process(Op op, int start, int length) {
            // Zero-length runs are dropped without disturbing the pending run.
            if (length > 0) {
                if (pendingOp != op) {
                    if (!flushPending()) {
                        return false;
                    }
                    pendingOp = op;
                    pendingStart = start;
                    pendingLength = length;
                }
                else {
                    // The length grows without an adjacency check; delete clears a pending match
                    // so that matches on either side of deleted source bytes stay separate runs.
                    pendingLength += length;
                }
            }
            return true;
        }

        /**
         * If the delegate got nothing, a lone pending insert means no source byte matched and
         * gives REPLACE, while a pending match of the whole source, or empty source and target
         * with NOOP still at start 0 and length 0, gives NO_CHANGE. Otherwise the last run is
         * flushed and the delegate closed, and SUCCESS needs both to succeed.
         */
        Result close(int sourceLength, int targetLength) {
            return neverFlushed && (
                pendingOp == Op.INSERT
                || pendingStart == 0 && pendingLength == sourceLength)
                    ? pendingOp == Op.INSERT
                        ? Result.REPLACE
                        : Result.NO_CHANGE
                        : flushPending() && delegate.close()
                            ? Result.SUCCESS
                            : Result.REPLACE;
        }

        /**
         * A delete right after an insert leaves the insert pending so later inserted bytes can
         * still join it; otherwise the pending run is flushed and cleared, so the next match
         * begins a fresh run after the skipped source bytes.
         */
        boolean delete() {
            if (pendingOp == Op.INSERT) {
                return true;
            }
            boolean success = flushPending();
            pendingOp = Op.NOOP;
            return success;
        }

        /**
         * Positions arrive as absolute array indices and leave relative to the target range.
         */
        boolean insert(int start, int length) {
            return process(Op.INSERT, start - targetOffset, length);
        }

        /**
         * Match positions are source indices, made relative to the source range.
         */
        boolean match(int start, int length) {
            return process(Op.MATCH, start - sourceOffset, length);
        }
    }

    /**
     * Maps diagonals, with k = y - x, to slots in the shared vector: FORWARD holds the furthest x
     * reached from the start, REVERSE the smallest x reached back from the end, and their keys
     * never collide, so one array serves both.
     */
    private enum StorageKeyFn {
        FORWARD {
            @Override
            int getNext(int[] actuals, int k) {
                int down = get(actuals, k + 1);
                int right = get(actuals, k - 1);
                // Yields max(V[k-1], V[k+1] + 1): from k-1 the path takes one target byte at the
                // same x, from k+1 it skips one source byte. At d = 1, k = -1 with V[0] = 0 and
                // the unset V[-2] = -1 gives x = 1.
                return down < right ? right : down + 1;
            }
            // k = 0, 1, 2 map to 0, 4, 8 and k = -1, -2 to 3, 7, so slot 1 is never used.
            @Override
            protected int key(int k) {
                // non-negative k at multiples of four, negative k in the slots between
                return k < 0 ? -4 * k - 1 : 4 * k;
            }
        },
        REVERSE {
            @Override
            int getNext(int[] actuals, int k) {
                int down = get(actuals, k + 1);
                int right = get(actuals, k - 1);
                // Mirror of FORWARD taking min(R[k+1], R[k-1] - 1); unset reverse slots hold
                // Integer.MAX_VALUE so they never win.
                return down < right ? down : right - 1;
            }
            @Override
            protected int key(int k) {
                // Shifting by two puts reverse k = 0, 1, -1 at 2, 6, 5, slots the forward keys
                // skip.
                return FORWARD.key(k) + 2;
            }
        };
        int get(int[] actuals, int k) {
            return actuals[key(k)];
        }
        void set(int[] actuals, int k, int actual) {
            actuals[key(k)] = actual;
        }
        abstract int getNext(int[] actuals, int k);
        protected abstract int key(int k);
    }

    /**
     * Owns the int vector for both directions. Round d reads diagonals up to ±(d+1), so the live
     * length is 4(d+1)+3, and four spare ints are kept because fill writes whole groups of four.
     */
    private static final class Storage {
        private final int maximum;
        private final int maximumD;
        private int[] vector;
        private int used;

        Storage(int maximum) {
            // Forward and reverse entries share one interleaved vector,
            // indexed through StorageKeyFn.key.
            this.vector = new int[15];
            this.maximum = maximum;
            // Largest d that extend accepts; maximum 43 gives (43 - 3) / 4 = 10.
            this.maximumD = (maximum - 3) / 4;
        }

        /**
         * Records the live length for d and, when the array lacks four spare ints past it, grows
         * to twice that length; copyOf keeps earlier diagonals, which extend relies on. For d = 1
         * the length is 11 and the initial 15 ints suffice.
         */
        private int[] ensure(int d) {
            int length = 4 * (d + 1) + 3;
            used = length;
            int[] old = vector;
            return old.length >= length + 4
                ? old
                : (vector = Arrays.copyOf(old, length << 1));
        }

        /**
         * Writes sentinels in groups of four starting at an index of 3 mod 4: each group holds
         * forward -(j+1), forward j+1, reverse -(j+1), reverse j+1, so forward slots get -1 and
         * reverse slots Integer.MAX_VALUE. used is always 3 mod 4, keeping every start aligned.
         */
        private void fill(int from, int[] filled) {
            for (; from < used + 4; from += 4) {
                int i = from + 0;
                filled[i + 0] = -1;
                filled[i + 1] = -1;
                filled[i + 2] = Integer.MAX_VALUE;
                filled[i + 3] = Integer.MAX_VALUE;
            }
        }

        /**
         * Called once per new round; it fills only from the previous live length on, so diagonals
         * already computed survive. Returning null past maximumD makes middleSnake return false.
         */
        int[] extend(int d) {
            if (d > maximumD) {
                LOG.info("BINARY_DIFF_INSUFFICIENT_STORAGE", maximum);
                return null;
            }
            int old = used;
            int[] extended = ensure(d);
            fill(old, extended);
            return extended;
        }

        /**
         * Starts a fresh search by filling from index 3, leaving slots 0 and 2 for middleSnake to
         * seed with diagonal 0 in each direction.
         */
        int[] initialise(int d) {
            int[] reset = ensure(d);
            fill(3, reset);
            return reset;
        }
    }

    /**
     * State of one diff call. Its methods recurse into each other, each emitting its region's
     * operations from start to end, and any false from the script or storage unwinds the whole
     * call.
     */
    private static class Execution {

        private final Storage storage;
        /**
         * Limit for sub-problems that are not handed a reduced one.
         */
        private final int executionLimit;

        private final byte[] source;
        private final byte[] target;
        private final CoallescingScript script;

        Execution(Storage storage, int executionLimit, byte[] source, byte[] target, CoallescingScript script) {
            this.storage = storage;
            this.executionLimit = executionLimit;
            this.source = source;
            this.target = target;
            this.script = script;
        }

        /**
         * Length of the common prefix, at most the shorter length and 0 if either range is empty.
         */
        private int afterCommonPrefix(int sourceOffset, int sourceLength, int targetOffset, int targetLength) {
            int end = Math.min(sourceLength, targetLength);
            int start = 0;
            while (start < end && source[sourceOffset + start] == target[targetOffset + start]) {
                start++;
            }
            return start;
        }

        /**
         * True when payload lies more than an eighth of length from both ends: length 80 with
         * payload 5 gives 40 > 80, false, and payload 20 gives 160 > 80, true. The long product
         * keeps large lengths from overflowing.
         */
        private static boolean atLeastAnEighth(int payload, int length) {
            return (long) Math.min(payload, length - payload) * 8 > length;
        }

        /**
         * Splits the region at the furthest points the two searches reached once d has passed the
         * limit.
         */
        private boolean bail(
            int[] actuals,
            int sourceOffset,
            int sourceLength,
            int targetOffset,
            int targetLength,
            int maxDForwards,
            int maxDReverse,
            int limit)
        {
            long forwardsX = bestForward(actuals, sourceLength, targetLength, maxDForwards, maxDReverse);
            int fx = lowInt(forwardsX);
            int fy = highInt(forwardsX);
            long reverseX = bestReverse(actuals, sourceLength, targetLength, maxDForwards, maxDReverse);
            int rx = lowInt(reverseX);
            int ry = highInt(reverseX);
            // When the forward point precedes the reverse point in both coordinates, the head and
            // tail are diffed with the execution limit and only the gap between them goes through
            // boundedDiff with the reduced limit.
            if (fx < rx && fy < ry) {
                return diffNoPrefix(sourceOffset, fx, targetOffset, fy)
                    && boundedDiff(sourceOffset + fx, rx - fx, targetOffset + fy, ry - fy, sourceLength, targetLength, limit)
                    && diffNoSuffix(sourceOffset + rx, sourceLength - rx, targetOffset + ry, targetLength - ry);
            }
            // Split at whichever of the forward and reverse points made more progress
            if (sourceLength + targetLength - rx - ry <= fx + fy) {
                // With forward (60, 50) and reverse (40, 45) in a 100 by 100 region, reverse
                // progress 115 beats forward 110, so this is skipped and the split is at (40, 45).
                rx = fx;
                ry = fy;
            }
            return boundedSplitDiff(sourceOffset, rx, sourceLength, targetOffset, ry, targetLength, limit);
        }

        /**
         * Walks back from both ends while bytes agree and returns the new source end; the target
         * end is that minus sourceLength - targetLength. limit keeps both ends at or after start:
         * lengths 10 and 7 with start 2 stop the source end at 5 and the target end at 2.
         */
        private int beforeCommonSuffix(int sourceOffset, int sourceLength, int targetOffset, int targetLength, int start) {
            int delta = sourceLength - targetLength;
            int limit = Math.max(0, delta) + start;
            int sourceBase = sourceOffset - 1;
            int targetBase = targetOffset - delta - 1;
            int end = sourceLength;
            while (end > limit && source[sourceBase + end] == target[targetBase + end]) {
                end--;
            }
            return end;
        }

        /**
         * Picks the forward point with the largest x + y over the searched diagonals, clamping x
         * to the source length and keeping y = x + k within the target; the starting corner (0, 0)
         * wins if nothing is further.
         */
        private static long bestForward(
            int[] actuals,
            int sourceLength,
            int targetLength,
            int maxDForwards,
            int maxDReverse)
        {
            int fx = 0;
            int fy = 0;
            for (int k = -maxDForwards; k <= maxDReverse; k += 2) {
                int x = FORWARD_FN.get(actuals, k);
                x = Math.min(Math.min(x, sourceLength), targetLength - k);
                int y = x + k;
                if (x + y > fx + fy) {
                    fx = x;
                    fy = y;
                }
            }
            return intsToLong(fx, fy);
        }

        /**
         * Reverse diagonal k is forward diagonal k - delta; x is clamped so x and y stay
         * non-negative, and the smallest x + y wins, starting from the end corner.
         */
        private static long bestReverse(
            int[] actuals,
            int sourceLength,
            int targetLength,
            int maxDForwards,
            int maxDReverse)
        {
            int rx = sourceLength;
            int ry = targetLength;
            for (int k = -maxDReverse; k <= maxDForwards; k += 2) {
                int km = k - (sourceLength - targetLength);
                int x = REVERSE_FN.get(actuals, k);
                x = Math.max(Math.max(x, 0), -km);
                int y = x + km;
                if (x + y < rx + ry) {
                    rx = x;
                    ry = y;
                }
            }
            return intsToLong(rx, ry);
        }

        /**
         * Handles the gap left by bail. Tiny regions, or regions large against the enclosing one,
         * skip the middle snake: with the limit spent only their middle half is diffed, otherwise
         * they are halved both ways with half the limit. Other regions get a middle snake with a
         * limit of at least 8.
         */
        private boolean boundedDiff(
            int sourceOffset,
            int sourceLength,
            int targetOffset,
            int targetLength,
            int maxSource,
            int maxTarget,
            int limit)
        {
            if (Math.min(sourceLength, targetLength) < 8
                || largeSpace(sourceLength, targetLength, maxSource, maxTarget))
            {
                // when there is too much storage to do a middle snake the best approximation to quality
                // that we can hope for is bisecting to reduce the problem.
                if (limit <= 0) {
                    // The outer quarters are replaced wholesale: lengths 20 and 12 keep source 5
                    // to 15 and target 3 to 9 for diffing.
                    int smallStart = sourceLength / 4;
                    int smallEnd = smallStart + sourceLength / 2;
                    int targetSmallStart = targetLength / 4;
                    int targetSmallEnd = targetSmallStart + targetLength / 2;
                    return noDiff(targetOffset, targetSmallStart)
                        && diff(
                            sourceOffset + smallStart,
                            smallEnd - smallStart,
                            targetOffset + targetSmallStart,
                            targetSmallEnd - targetSmallStart,
                            limit / 2)
                        && noDiff(targetOffset + targetSmallEnd, targetLength - targetSmallEnd);
                }
                return splitDiff(
                        sourceOffset,
                        sourceLength / 2,
                        sourceLength,
                        targetOffset,
                        targetLength / 2,
                        targetLength,
                        limit / 2);
            }
            return middleSnake(sourceOffset, sourceLength, targetOffset, targetLength, Math.max(8, limit));
        }

        /**
         * When the point lies on a target edge and within an eighth of either end of a longer
         * source, the source is halved instead with half the limit, so neither side keeps nearly
         * all the work; the mirror case halves the target. Any other point is used as given with
         * the execution limit.
         */
        private boolean boundedSplitDiff(
            int sourceOffset,
            int sourceStart,
            int sourceLength,
            int targetOffset,
            int targetStart,
            int targetLength,
            int limit)
        {
            if (sourceLength > targetLength) {
                if ((targetStart == 0 || targetStart == targetLength)
                    && !atLeastAnEighth(sourceStart, sourceLength))
                {
                    return splitDiff(
                        sourceOffset,
                        sourceLength / 2,
                        sourceLength,
                        targetOffset,
                        targetStart,
                        targetLength,
                        limit / 2);
                }
            }
            else if ((sourceStart == 0 || sourceStart == sourceLength)
                && !atLeastAnEighth(targetStart, targetLength))
            {
                return splitDiff(
                    sourceOffset,
                    sourceStart,
                    sourceLength,
                    targetOffset,
                    targetLength / 2,
                    targetLength,
                    limit / 2);
            }
            return splitDiff(sourceOffset, sourceStart, sourceLength, targetOffset, targetStart, targetLength);
        }

        /**
         * Shorthand with the execution limit and no prefix already matched.
         */
        private boolean diffNoPrefix(int sourceOffset, int sourceLength, int targetOffset, int targetLength) {
            return diffNoPrefix(sourceOffset, sourceLength, targetOffset, targetLength, 0, executionLimit);
        }

        private boolean diffNoSuffix(int sourceOffset, int sourceLength, int targetOffset, int targetLength) {
            return diffNoSuffix(sourceOffset, sourceLength, targetOffset, targetLength, executionLimit);
        }

        /**
         * Emits the common prefix as a match, then passes its length to diffNoPrefix as start.
         */
        private boolean diff(int sourceOffset, int sourceLength, int targetOffset, int targetLength, int limit) {
            int start = afterCommonPrefix(sourceOffset, sourceLength, targetOffset, targetLength);
            return script.match(sourceOffset, start)
                && diffNoPrefix(
                        sourceOffset,
                        sourceLength,
                        targetOffset,
                        targetLength,
                        start,
                        limit);
        }

        /**
         * Strips the common suffix, then emits an insert if the source remainder is empty, a
         * delete if the target remainder is empty, and a middle snake otherwise; the suffix match
         * comes last so operations stay in order.
         */
        private boolean diffNoPrefix(int sourceOffset, int sourceLength, int targetOffset, int targetLength, int start, int limit) {
            int actualSourceEnd = beforeCommonSuffix(sourceOffset, sourceLength, targetOffset, targetLength, start);
            // Lengths 10 and 7 with source end 5 give target end 7 + 5 - 10 = 2.
            int actualTargetEnd = targetLength + actualSourceEnd - sourceLength;
            return (start == actualSourceEnd
                    ? script.insert(targetOffset + start, actualTargetEnd - start)
                    : start == actualTargetEnd
                        ? script.delete()
                        : middleSnake(
                            sourceOffset + start,
                            actualSourceEnd - start,
                            targetOffset + start,
                            actualTargetEnd - start,
                            limit))
                && script.match(sourceOffset + actualSourceEnd, sourceLength - actualSourceEnd);
        }

        /**
         * Emits the common prefix first, then the same insert, delete or middle-snake choice as
         * diffNoPrefix; it does not look for a common suffix.
         */
        private boolean diffNoSuffix(int sourceOffset, int sourceLength, int targetOffset, int targetLength, int limit) {
            int end = afterCommonPrefix(sourceOffset, sourceLength, targetOffset, targetLength);
            return script.match(sourceOffset, end)
                && (end == sourceLength
                    ? script.insert(targetOffset + end, targetLength - end)
                    : end == targetLength
                        ? script.delete()
                        : middleSnake(
                            sourceOffset + end,
                            sourceLength - end,
                            targetOffset + end,
                            targetLength - end,
                            limit));
        }

        /**
         * True when the region's area reaches 2^24 plus half the enclosing area: 6000 by 6000
         * inside 6000 by 6000 gives 36,000,000 against 34,777,216, true, while 5000 by 5000 gives
         * false.
         */
        private static boolean largeSpace(int sourceLength, int targetLength, int maxSource, int maxTarget) {
            return (long) sourceLength * (long) targetLength >= 0x1000000 +
                    ((long) maxSource * (long) maxTarget) / 2;
        }

        /**
         * Bidirectional search with k = y - x: each round d extends forward paths from the start
         * and reverse paths from the end, sliding along equal bytes. When they overlap, checked in
         * the forward pass for odd delta and in the reverse pass for even delta, the region splits
         * around that snake; past the limit it bails, and when storage runs out it returns false.
         */
        private boolean middleSnake(int sourceStart, int sourceLength, int targetStart, int targetLength, int limit) {
            int delta = sourceLength - targetLength;
            boolean oddDelta = (delta & 1) == 1;
            int[] actuals = storage.initialise(1);

            // Seeds diagonal 0 in each direction: forward at x = 0 and reverse at x =
            // sourceLength, the end corner.
            FORWARD_FN.set(actuals, 0, 0);
            REVERSE_FN.set(actuals, 0, sourceLength);
            int d = 1;
            do {
                // Negative diagonals are bounded by the source length, positive ones by the target
                // length.
                int maxDForwards = corner(d, sourceLength);
                int maxDReverse = corner(d, targetLength);
                for (int k = -maxDForwards; k <= maxDReverse; k += 2) {
                    int start = FORWARD_FN.getNext(actuals, k);
                    int y = start + k;
                    int x = start + afterCommonPrefix(
                        sourceStart + start,
                        sourceLength - start,
                        targetStart + y,
                        targetLength - y);

                    if (oddDelta) {
                        // Forward diagonal k is reverse diagonal delta + k. The reverse search has
                        // done d - 1 rounds here, so only those diagonals are filled; reaching its
                        // x means the paths meet, with the snake from start to x on k.
                        int km = delta + k;
                        if (Math.abs(km) <= d - 1 && x >= REVERSE_FN.get(actuals, km)) {
                            return recurse(sourceStart, sourceLength, targetStart, targetLength, start, x, k);
                        }
                    }
                    FORWARD_FN.set(actuals, k, x);
                }

                for (int k = -maxDReverse; k <= maxDForwards; k += 2) {
                    int x = REVERSE_FN.getNext(actuals, k);
                    // Reverse k = 0 with x = sourceLength gives y = targetLength, the end corner.
                    int y = x + k - delta;
                    // Slides back along equal bytes from (x, y), giving the new smaller x.
                    int prefix = beforeCommonSuffix(
                        sourceStart,
                        x,
                        targetStart,
                        y,
                        0);

                    if (!oddDelta) {
                        int km = k - delta;
                        // With even delta the forward search has also done d rounds, so overlap is
                        // tested here; the snake runs from prefix to x on forward diagonal km.
                        if (Math.abs(km) <= d && prefix <= FORWARD_FN.get(actuals, km)) {
                            return recurse(sourceStart, sourceLength, targetStart, targetLength, prefix, x, km);
                        }
                    }
                    REVERSE_FN.set(actuals, k, prefix);
                }
                // Every 64 rounds, if combined progress lags d times DiffusionMath's approximate
                // square root of d (512 at d = 64 if that root is 8), the limit drops by 48 so
                // bailing comes sooner; the limit is not checked in such a round.
                if ((d & 63) == 0 && slowProgress(actuals, sourceLength, targetLength, maxDForwards, maxDReverse, d)) {
                    limit -= 48;
                }
                else if (d > limit) {
                    return bail(
                        actuals,
                        sourceStart,
                        sourceLength,
                        targetStart,
                        targetLength,
                        maxDForwards,
                        maxDReverse,
                        limit);
                }
                d++;
            } while ((actuals = storage.extend(d)) != null);
            return false;
        }

        /**
         * Replaces a region: the target bytes are inserted, and since the next match starts after
         * them, the source bytes over the same stretch are skipped.
         */
        private boolean noDiff(int targetOffset, int length) {
            return script.insert(targetOffset, length) && script.delete();
        }

        /**
         * Splits around a snake from (snakeStart, snakeStart + k) to (snakeEnd, snakeEnd + k):
         * diffs the head, matches the snake, diffs the tail, both sub-diffs with the execution
         * limit.
         */
        private boolean recurse(
            int sourceOffset,
            int sourceLength,
            int targetOffset,
            int targetLength,
            int snakeStart,
            int snakeEnd,
            int k)
        {
            return diffNoPrefix(sourceOffset, snakeStart, targetOffset, snakeStart + k)
                && script.match(sourceOffset + snakeStart, snakeEnd - snakeStart)
                && diffNoSuffix(
                        sourceOffset + snakeEnd,
                        sourceLength - snakeEnd,
                        targetOffset + snakeEnd + k,
                        targetLength - snakeEnd - k);
        }

        /**
         * Combined progress is the forward x + y plus how far the reverse point has come back from
         * the end corner.
         */
        private static boolean slowProgress(int[] actuals, int sourceLength, int targetLength, int maxDForwards, int maxDReverse, int d) {
            long f = bestForward(actuals, sourceLength, targetLength, maxDForwards, maxDReverse);
            long r = bestReverse(actuals, sourceLength, targetLength, maxDForwards, maxDReverse);
            return lowInt(f) + highInt(f) + (sourceLength + targetLength - lowInt(r) - highInt(r)) < (DiffusionMath.approximateSquareRoot(d) * d);
        }

        /**
         * Diffs both sides of a split point, the head via diffNoPrefix and the tail via
         * diffNoSuffix, with the execution limit.
         */
        private boolean splitDiff(
            int sourceOffset,
            int sourceStart,
            int sourceLength,
            int targetOffset,
            int targetStart,
            int targetLength)
        {
            return diffNoPrefix(sourceOffset, sourceStart, targetOffset, targetStart)
                && diffNoSuffix(
                        sourceOffset + sourceStart,
                        sourceLength - sourceStart,
                        targetOffset + targetStart,
                        targetLength - targetStart);
        }

        /**
         * Same split, passing the given limit to both sides.
         */
        private boolean splitDiff(
            int sourceOffset,
            int sourceStart,
            int sourceLength,
            int targetOffset,
            int targetStart,
            int targetLength,
            int limit)
        {
            return diffNoPrefix(sourceOffset, sourceStart, targetOffset, targetStart, 0, limit)
                && diffNoSuffix(
                        sourceOffset + sourceStart,
                        sourceLength - sourceStart,
                        targetOffset + targetStart,
                        targetLength - targetStart,
                        limit);
        }

        /**
         * Entry for every quality but LOWEST; a StackOverflowError from deep recursion is logged
         * and turned into false, so the caller answers REPLACE.
         */
        boolean diff(
            int sourceOffset,
            int sourceLength,
            int targetOffset,
            int targetLength)
        {
            try {
                return diff(
                    sourceOffset,
                    sourceLength,
                    targetOffset,
                    targetLength,
                    executionLimit);
            }
            catch (StackOverflowError e) {
                LOG.warn(
                    "BINARY_DIFF_FAILURE",
                    source.length,
                    target.length,
                    executionLimit,
                    e);
                return false;
            }
        }

        boolean trimPrefixAndSuffix(
            int sourceOffset,
            int sourceLength,
            int targetOffset,
            int targetLength)
        {
            // only used at the lowest quality: matches the common prefix and suffix
            // and replaces everything between them.
            int start = afterCommonPrefix(sourceOffset, sourceLength, targetOffset, targetLength);
            script.match(sourceOffset, start);
            int sourceEnd = beforeCommonSuffix(sourceOffset, sourceLength, targetOffset, targetLength, start);
            // As in diffNoPrefix, the middle becomes a pure insert, a pure delete, or is replaced
            // whole through noDiff.
            int actualTargetEnd = targetLength + sourceEnd - sourceLength;
            return (start == sourceEnd
                    ? script.insert(targetOffset + start, actualTargetEnd - start)
                    : start == actualTargetEnd
                        ? script.delete()
                        : noDiff(targetOffset + start, actualTargetEnd - start))
                && script.match(sourceOffset + sourceEnd, sourceLength - sourceEnd);
        }
    }
}
