package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.collections.ExpandableArray;
import com.dortaria.diffusion.collections.UnsafeBitSetAccess;
import com.dortaria.diffusion.utils.math.DiffusionMath;

import java.util.BitSet;

import net.jcip.annotations.NotThreadSafe;

/**
 * A timer wheel that schedules client indices for expiry.
 *
 */
@NotThreadSafe
public final class ClientTimerWheel extends CacheLinePadding {

    /**
     * A timer wheel with zero capacity.
     */
    public static final ClientTimerWheel EMPTY = new ClientTimerWheel(0, 0);

    /**
     * Each slot is a bit set of client indices, and each slot spans 2^granularity time units.
     */
    private final BitSet[] slots;
    private final int mask;
    private final int granularity;
    private int position = 0;
    private long lastExpired = 0;
    private long cachedNextTime = Long.MAX_VALUE;

    /**
     * Constructor.
     *
     * @param capacity number of slots ahead a client can be scheduled; rounded up to a power of two
     * @param granularity power of two giving the time each slot represents
     *
     * @throws IllegalArgumentException unless granularity is in range of zero to {@value java.lang.Long#SIZE}
     */
    public ClientTimerWheel(int capacity, int granularity) {
        // Granularity is a shift count. A value of 0 gives one unit per slot, and 10 gives 1024
        // units per slot.
        if (granularity < 0 || granularity > Long.SIZE) {
            throw new IllegalArgumentException("unsupported granularity: " + granularity);
        }
        this.granularity = granularity;

        final int slotsCount;
        if (capacity == 0) {
            slotsCount = 0;
        } else {
            // One slot more than capacity, rounded up to a power of two so that mask works. For
            // example, capacity 8 gives 16 slots.
            slotsCount = DiffusionMath.findNextPowerOfTwo(capacity + 1);
        }

        slots = new BitSet[slotsCount];
        mask = slotsCount - 1;
        for (int i = 0; i < slotsCount; i++) {
            slots[i] = new BitSet();
        }

        // -1 means the wheel may hold entries. The zero-capacity wheel keeps MAX_VALUE, so
        // drainExpired returns before it indexes the empty array.
        if (slotsCount != 0) {
            cachedNextTime = -1;
        }
    }

    /**
     * Non-blocking Drain of expired items.
     *
     * @param <E> the type of entry
     * @param now at this point
     * @param source a source
     * @param callback callback
     * @return time until the next scheduled expiry, or {@link Long#MAX_VALUE} if none
     */
    public <E> long drainExpired(long now, ExpandableArray<E> source, ExpiryCallback<? super E> callback) {
        // No elements in the wheel
        if (cachedNextTime == Long.MAX_VALUE) { lastExpired = now; return Long.MAX_VALUE; }

        int start = position;
        // Counts whole slots elapsed since the last drain. For example, granularity 4 with 40
        // units elapsed gives 2 slots.
        int numSlots = timeToSlots(now - lastExpired);

        // The current slot is drained even when no whole slot has elapsed, as long as it holds
        // entries.
        if (numSlots == 0 && slots[start].isEmpty()) {
            // nothing to trim yet
            return cachedNextTime;
        }

        return drain(now, source, callback, start, numSlots);
    }

    /**
     * Expire the slots from start up to the slot for now and return the time until the next occupied slot.
     */
    private <E> long drain(long now, ExpandableArray<E> source, ExpiryCallback<? super E> callback, int start, int numSlots) {
        // After a long gap, each slot is visited once rather than many times round the wheel.
        numSlots = Math.min(numSlots, slots.length); // don't drain more slots than we have
        // A now earlier than lastExpired gives negative slots, which this clamps to zero.
        int end = start + Math.max(0, numSlots);

        position = end & mask;
        lastExpired = now;

        // end is inclusive, so entries fire once their slot is reached, up to one slot before the
        // exact delay.
        for (int i = start; i <= end; i++) {
            BitSet bitMask = slot(i);
            UnsafeBitSetAccess.forEach(bitMask, slot -> {
                // Indices with no entry in the source are skipped, and the bits are cleared either
                // way.
                E expired = source.getUnchecked(slot);
                if (expired != null) {
                    callback.onExpired(now, expired);
                }
            });
            bitMask.clear();
        }

        // The result is cached so drainExpired can return it without scanning again.
        return cachedNextTime = nextTime(start, end);
    }

    private long nextTime(int start, int end) {
        // The result is the distance in slots from end. For example, the next occupied slot at
        // end+3 with granularity 4 gives 48.
        for (int i = end + 1; i < start + slots.length; i++) {
            if (!slot(i).isEmpty()) {
                return slotsToTime(i - end);
            }
        }

        return Long.MAX_VALUE;
    }

    private BitSet slot(int i) {
        return slots[i & mask];
    }

    private long slotsToTime(int numSlots) {
        return ((long) numSlots) << granularity;
    }

    private int timeToSlots(long time) {
        return (int) (time >> granularity);
    }

    /**
     * Schedule a client index to expire after the delay.
     *
     * @param slot index of the client
     * @param delay delay
     *
     * @throws IllegalArgumentException if the delay is not in the range that this timer wheel can handle
     */
    public void add(int slot, long delay) {
        // The delay is rounded down to whole slots and counted from the current position.
        int numSlots = timeToSlots(delay);
        // Any delay of slots.length slots or more would wrap onto a slot that expires earlier.
        if (numSlots >= slots.length) {
            throw new IllegalArgumentException("delay=" + delay + " too large for " + this);
        }
        slot(position + numSlots).set(slot);
        // This only lowers the cached value. The next drain recomputes it exactly.
        cachedNextTime = Math.min(delay, cachedNextTime);
    }

    @Override
    public String toString() {
        return ClientTimerWheel.class.getSimpleName() + "[slots=" + slots.length + " granularity=" + granularity + "]";
    }

    /**
     * A callback for processing expiry targets.
     *
     * @param <T> the type of callback target
     */
    @FunctionalInterface
    public interface ExpiryCallback<T> {
        void onExpired(long now, T target);
    }
}
