package com.dortaria.diffusion.messagequeue;

import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.utils.math.DiffusionMath;
import com.dortaria.diffusion.utils.unsafe.UnsafeAccess;

import java.util.Arrays;

import java8.util.function.Consumer;

import net.jcip.annotations.NotThreadSafe;

/**
 * Ring buffer of sent messages together with a ring buffer of time markers.
 * <p>
 * Each time marker records a rounded timestamp and the message index reached at that time. Flushing with a
 * timestamp removes all messages up to the latest marker that is not newer than the timestamp.
 */
@NotThreadSafe
public final class RecoveryBufferImpl
    implements RecoveryBuffer {

    /**
     * Timestamps are shifted right by this many bits. The default of 10 groups times into buckets
     * of 1024 units.
     */
    private static final int TIMESTAMP_ROUNDING = Integer.getInteger(
        "diffusion.recoveryqueue.timestamp_rounding", 10);

    private static final long SIZE_OFFSET;

    static {
        try {
            SIZE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(RecoveryBufferImpl.class.getDeclaredField("size"));
        }
        catch (final NoSuchFieldException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /** Whether a flush is currently expected. */
    private boolean expectingFlush = false;

    /**
     * The length is a power of two so that mask() can wrap indexes with a bitwise AND.
     */
    private final Message[] messages;

    /**
     * The next slot to write. The oldest held message is at tail - size, wrapped.
     */
    private int tail;

    /**
     * Never exceeds messages.length. It is written with ordered stores so that size() can read it
     * from another thread.
     */
    private int size;

    /**
     * Each slot holds the message tail reached at a marker, or -1 when the slot is unused. The
     * matching rounded time is in times.
     */
    private final int indexes[];

    private final long times[];

    /** first entry in the time buffer. */
    private int timesHead;

    /** next free entry in the time buffer. */
    private int timesTail;

    /**
     * Constructor.
     */
    public RecoveryBufferImpl(final int size, final int timeBuffer) {
        // Rounded up to a power of two, as mask() requires.
        this.messages = new Message[DiffusionMath.findNextPowerOfTwo(size)];

        final int timeBufferSize = DiffusionMath.findNextPowerOfTwo(timeBuffer);
        this.times = new long[timeBufferSize];

        this.indexes = new int[timeBufferSize];
        // -1 marks every marker slot as unused.
        Arrays.fill(this.indexes, -1);
    }

    private boolean ensureFlushScheduled() {
        // Returns true only on the change into expecting a flush, so repeated marks schedule a
        // single flush.
        final boolean wasExpecting = expectingFlush;
        expectingFlush = true;
        return !wasExpecting;
    }

    private int indexMask(final int index) {
        return mask(index, times.length);
    }

    private int messagesMask(final int index) {
        return mask(index, messages.length);
    }

    /**
     * Remove the elements up to an index.
     */
    private void removeElements(final int end) {
        // start is the slot of the oldest message. For example, with length 8, tail 2 and size 5,
        // start is 5; removing up to end 1 clears 5..7 and 0, leaving size 5 - 3 - 1 = 1.
        final int start = messagesMask(tail - size);
        int newSize;
        if (start < end) {
            Arrays.fill(messages, start, end, null);
            newSize = size - (end - start);
        }
        else if (start <= end) {
            Arrays.fill(messages, null);
            newSize = 0;
        }
        else {
            final int length = messages.length;
            Arrays.fill(messages, start, length, null);
            Arrays.fill(messages, 0, end, null);
            newSize = size - (length - start) - end;
        }
        soSize(newSize);
    }

    private static long roundTimestamp(final long timestamp) {
        // For example, with the default of 10, timestamp 5000 becomes 4.
        return timestamp >> TIMESTAMP_ROUNDING;
    }

    private void soSize(final int newSize) {
        // This ordered store pairs with the volatile read in size().
        UnsafeAccess.UNSAFE.putOrderedInt(this, SIZE_OFFSET, newSize);
    }

    @Override
    public boolean canRecover(final int messagesSent) {
        // Only messages still held can be replayed. Zero is always recoverable.
        return messagesSent >= 0 && messagesSent <= size;
    }

    @Override
    public void clear() {
        Arrays.fill(messages, null);
        soSize(0);
        Arrays.fill(indexes, -1);
        timesHead = 0;
        timesTail = 0;
    }

    @Override
    public boolean flush(final long timestamp) {
        // An unused head slot means no markers are held.
        final int existingIndex = indexes[timesHead];
        if (existingIndex < 0) {
            // no time marked
            expectingFlush = false;
            return false;
        }

        boolean flushScheduled = false;
        // The scan runs backwards from the newest marker, looking for the newest one that is not
        // after the timestamp.
        int nextTail = timesTail; // want this to be the last item with a message marker
        final long roundTimestamp = roundTimestamp(timestamp);
        while (true) {
            final int checkLoc = indexMask(nextTail - 1);
            // The first match is the latest marker at or before the timestamp. Its messages and
            // all older markers are dropped.
            if (times[checkLoc] <= roundTimestamp) {
                removeElements(indexes[checkLoc]);
                if (timesHead < nextTail) {
                    Arrays.fill(indexes, timesHead, nextTail, -1);
                }
                else {
                    Arrays.fill(indexes, timesHead, indexes.length, -1);
                    Arrays.fill(indexes, 0, nextTail, -1);
                }
                // The marker after the match, if any, becomes the new head.
                timesHead = nextTail;
                final int nextIndex = indexes[nextTail];
                // Another flush is needed only if a newer marker remains.
                flushScheduled = nextIndex < 0 ? false : true;
                break;
            }
            // Every marker is newer than the timestamp, so nothing is removed but a later flush is
            // still needed.
            if (checkLoc == timesHead) {
                flushScheduled = true;
                break;
            }
            nextTail = checkLoc;
        }

        expectingFlush = flushScheduled;
        return flushScheduled;
    }

    @Override
    public boolean markTime(final long timestamp) {
        // nothing to mark
        if (size <= 0) {
            return false;
        }

        final int lastTimeIndex = timesHead;
        final int nextFreeIndex = timesTail;
        final int timerIndex = indexes[lastTimeIndex];
        final long roundedTimestamp = roundTimestamp(timestamp);

        if (timerIndex >= 0) {
            final int checkLoc = indexMask(nextFreeIndex - 1);
            // No messages have arrived since the newest marker.
            if (indexes[checkLoc] == tail) {
                // already timed here: nothing to do
                return ensureFlushScheduled();
            }

            // take the existing timed slot if it's in the same time bucket
            if (times[checkLoc] == roundedTimestamp) {
                // Within the same time bucket, the newest marker moves forward instead of taking a
                // new slot.
                indexes[checkLoc] = tail;
                return ensureFlushScheduled();
            }
        }

        // add a new timed slot
        timesTail = indexMask(nextFreeIndex + 1);
        times[nextFreeIndex] = roundedTimestamp;
        indexes[nextFreeIndex] = tail;

        // if the new slot overwrote the head marker, drop its messages and advance the head
        if (lastTimeIndex == nextFreeIndex && timerIndex >= 0) {
            // Drops the messages covered by the overwritten oldest marker, so a message is never
            // left behind a lost marker.
            removeElements(timerIndex);
            timesHead = timesTail;
        }

        return ensureFlushScheduled();
    }

    @Override
    public void put(final Message message) {
        // When the buffer is full, this overwrites the oldest message.
        messages[tail] = message;
        tail = messagesMask(tail + 1);
        int currentSize = size;
        // Once full, size stays at the array length and each put replaces the oldest message.
        if (currentSize >= messages.length) {
            // buffer full: drop time markers that point at the new tail
            while (indexes[timesHead] == tail) {
                indexes[timesHead] = -1;
                timesHead = indexMask(timesHead + 1);
            }
        }
        else {
            soSize(currentSize + 1);
        }
    }

    @Override
    public void recover(final int messagesSent, final Consumer<Message> messageConsumer) {
        // The caller must check canRecover first. Messages are replayed oldest first: with tail 5
        // and messagesSent 3, slots 2, 3 and 4 are sent.
        int missing = messagesSent;
        while (missing > 0) {
            messageConsumer.accept(messages[messagesMask(tail - missing)]);
            missing--;
        }
    }

    @Override
    public int size() {
        // A volatile read, so this may be called off the owning thread despite @NotThreadSafe.
        return UnsafeAccess.UNSAFE.getIntVolatile(this, SIZE_OFFSET);
    }

    private static int mask(final int index, final int length) {
        // Correct only for power-of-two lengths. Negative indexes wrap as well: -1 & 7 is 7.
        return index & (length - 1);
    }
}
