package com.dortaria.diffusion.datatype.diff;

import com.dortaria.diffusion.time.SystemTime;
import com.dortaria.diffusion.utils.math.DiffusionMath;

import net.jcip.annotations.NotThreadSafe;

/**
 * History of activity time, accumulated into a ring of fixed width time
 * buckets.
 */
@NotThreadSafe
final class ActivityHistory {

    private final int bucketShift;
    private final int normaliseShift;
    private final long bucketWidth;
    private final long[] buckets;
    private final int mask;

    private long cumulative;
    private long lastBucket;
    private long lastStart;

    /**
     * Create a new {@code ActivityHistory}.
     *
     * @param bucketCount the number of buckets, rounded up to a power of 2.
     * @param width the bucket size in milliseconds, rounded up to a power of 2.
     */
    ActivityHistory(int bucketCount, long width) {
        // Power-of-two width and count let bucket() use a shift and mask() a bit-and instead of
        // division.
        this.bucketWidth = DiffusionMath.findNextPowerOfTwo(width);
        this.bucketShift = DiffusionMath.highestBit(this.bucketWidth) - 1;
        final int bucketCountAct = DiffusionMath.findNextPowerOfTwo(bucketCount);
        // Scales a fully busy window to about 256, e.g. width 1000 becomes 1024 (shift 10) and
        // count 10 becomes 16, so normaliseShift is 6 and 16384 >> 6 = 256.
        this.normaliseShift = bucketShift + DiffusionMath.highestBit(bucketCountAct) - 9;
        this.buckets = new long[bucketCountAct];
        this.mask = buckets.length - 1;
    }

    /**
     * Marks every bucket from the start bucket to now as fully busy, capped at one ring, and keeps
     * cumulative equal to the sum of buckets.
     */
    private void accumlateLarge(long time) {
        final long bucket = bucket(time);
        long earliestBucket = bucket - buckets.length + 1;
        long first = Math.max(lastBucket, earliestBucket);
        while (first <= bucket) {
            final int wrappedIndex = mask(first++);
            cumulative += bucketWidth - buckets[wrappedIndex];
            buckets[wrappedIndex] = bucketWidth;
        }
        lastBucket = bucket;
    }

    private long bucket(long time) {
        return time >> bucketShift;
    }

    private int mask(long bucket) {
        return (int) (bucket & mask);
    }

    /**
     * Record the start of an activity, clearing any buckets that have
     * elapsed since the last start.
     */
    void start() {
        final long time =  SystemTime.currentTimeMillis();
        long bucket = bucket(time);
        long earliestBucket = bucket - buckets.length + 1;
        // The start bucket keeps its time; after a long idle, no more than one ring of buckets is
        // cleared.
        long first = Math.max(lastBucket + 1, earliestBucket);
        while (first <= bucket) {
            final int wrappedIndex = mask(first++);
            cumulative -= buckets[wrappedIndex];
            buckets[wrappedIndex] = 0;
        }
        lastBucket = bucket;
        lastStart = time;
    }

    /**
     * Record the end of the current activity, accumulating its duration.
     */
    void stop() {
        final long time =  SystemTime.currentTimeMillis();
        long delta = time - lastStart;
        // A short activity is credited wholly to the bucket it started in, even if it crossed a
        // boundary.
        if (delta < bucketWidth) {
            cumulative += delta;
            buckets[mask(lastBucket)] += delta;
        } else {
            accumlateLarge(time);
        }
    }

    /**
     * @return the recent utilisation, scaled relative to the total width of
     * the buckets.
     */
    int utilisation() {
        // Swaps the partly filled current bucket for the previous complete one.
        return (int) (cumulative
                - buckets[mask(lastBucket)]
                + buckets[mask(lastBucket - 1)]) >> normaliseShift;
    }
}
