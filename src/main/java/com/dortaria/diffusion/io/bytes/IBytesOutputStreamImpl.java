package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.jcip.annotations.NotThreadSafe;

/**
 * Efficient in-memory stream for collecting and then converting to other data
 * types.
 *
 */
@NotThreadSafe
public final class IBytesOutputStreamImpl extends IBytesOutputStream {

    /**
     * Max size for internal buffer.
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    /**
     * Thread local instance for use in fast serialization.
     */
    private static final FastThreadLocal<IBytesOutputStreamImpl> THREAD_LOCAL =
        FastThreadLocal.withInitial(IBytesOutputStreamImpl::new);

    /**
     * Buffer holding bytes.
     */
    private byte[] buffer;

    /**
     * Current length of valid data in buffer.
     */
    private int count;

    /**
     * Construct an instance with the default initial size.
     */
    public IBytesOutputStreamImpl() {
        // Small default suits short serialized messages; the buffer doubles from here as writes
        // need it.
        this(32);
    }

    /**
     * Construct an instance with an initial capacity.
     *
     * @param initialCapacity The initial capacity of the buffer (which is
     * automatically expanded if required)
     */
    public IBytesOutputStreamImpl(int initialCapacity) {
        // A capacity of 0 is allowed, since bufferSizeFor then returns the exact target size. A
        // negative capacity throws NegativeArraySizeException.
        buffer = new byte[initialCapacity];
    }

    @Override
    public void close() {
        // No resources to close.
    }

    /**
     * Calculate the size of a new buffer able to hold the target size,
     * doubling the current size where possible.
     *
     * @param currentSize Current size of the buffer
     * @param targetSize Minimum size required
     * @return size for the new buffer
     */
    static int bufferSizeFor(
        int currentSize,
        int targetSize) {

        // Compared by subtraction so that a target that wrapped negative when count plus the
        // increase overflowed also throws. For example, Integer.MIN_VALUE - MAX_ARRAY_SIZE wraps
        // to 9, which is > 0.
        if (targetSize - MAX_ARRAY_SIZE > 0) {
            throw new IBytesOutputStreamOverflowException();
        }

        // Doubling amortises copying. For example, current 32 and target 40 gives 64, while
        // current 32 and target 100 gives 100. At 2^30 or more the shift wraps negative, and the
        // check at 87 then caps the size.
        int minimumSize = currentSize << 1;
        if ((minimumSize - targetSize) < 0) {
            // Target size is larger than minimum size, use target size
            return targetSize;
        }

        if (minimumSize - MAX_ARRAY_SIZE > 0) {
            // Minimum size is larger than maximum size, use maximum size
            return MAX_ARRAY_SIZE;
        }

        // Use minimum size
        return minimumSize;
    }

    /**
     * Ensure that the buffer has capacity to write the specified number of
     * bytes without having to expand.
     *
     * @param size Number of bytes to write
     */
    private void ensureCapacityFor(int size) {
        // Written as buffer.length - count rather than count + size so that the comparison itself
        // cannot overflow.
        if (size > buffer.length - count) {
            grow(size);
        }
    }

    /**
     * Obtain the singleton instance for this thread.
     *
     * @return A reused serialization stream instance
     */
    public static IBytesOutputStreamImpl forThread() {
        // One instance per thread, shared by every caller on that thread. A caller must finish
        // with it before the next forThread() call on the same thread.
        IBytesOutputStreamImpl stream = THREAD_LOCAL.get();
        // Discards whatever the previous user on this thread left in the stream.
        stream.reset();
        return stream;
    }

    /**
     * Grow the program buffer to ensure that it has capacity to write more
     * bytes.
     * <p>
     * If possible (and currently allocated array size is positive) will use
     * doubling scheme, but if not then will use the minimum required
     * increase 
     *
     * @param minimumIncrease Minimum number of bytes to add beyond current size
     */
    private void grow(int minimumIncrease) {
        // Arrays.copyOf keeps the first count bytes. The new length is the current count plus the
        // increase.
        byte[] old = buffer;
        buffer = Arrays.copyOf(
            old,
            bufferSizeFor(old.length, count + minimumIncrease));
    }

    /**
     * Write bytes (without checking validity) to the buffer.
     *
     * @param source Source buffer
     * @param offset Offset in the source buffer
     * @param length Length to write
     */
    private void writeUnchecked(byte[] source, int offset, int length) {
        ensureCapacityFor(length);
        System.arraycopy(source, offset, buffer, count, length);
        count += length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ArrayUtilities.checkBounds(b, off, len);
        writeUnchecked(b, off, len);
    }

    @Override
    public void write(byte[] source) {
        // No bounds check is needed for the whole array. A null source throws NullPointerException
        // here.
        writeUnchecked(source, 0, source.length);
    }

    @Override
    public void write(int i) {
        ensureCapacityFor(1);
        // Only the low 8 bits of i are kept.
        buffer[count] = (byte) i;
        ++count;
    }

    @Override
    public void copyTo(ByteBuffer output) {
        // Only the first count bytes are valid. After reset() the buffer still holds stale bytes
        // beyond count.
        output.put(buffer, 0, length());
    }

    @Override
    public void copyTo(OutputStream output) throws IOException {
        output.write(buffer, 0, length());
    }

    @Override
    public String fromUTF8() {
        return CharsetUtils.bytesUTF8ToString(buffer, 0, length());
    }

    @Override
    public int length() {
        return count;
    }

    @Override
    public IBytes toIBytes() {
        // Empty output maps to the shared empty constant and allocates nothing.
        if (count == 0)  {
            return IBytes.EMPTY_BYTES;
        } else {
            // Copied so that the result is unaffected when this stream is reset and reused.
            return IBytesUtils.wrap(Arrays.copyOf(buffer, count));
        }
    }

    @Override
    public void reset() {
        // Keeps the grown buffer for reuse and leaves old bytes in place. Only count marks valid
        // data.
        count = 0;
    }

    @Override
    public String toString() {
        return "[" + length() + " bytes]";
    }
}
