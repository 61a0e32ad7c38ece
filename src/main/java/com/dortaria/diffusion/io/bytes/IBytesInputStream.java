package com.dortaria.diffusion.io.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Additional functionality for {@link InputStream}.
 *
 */
public abstract class IBytesInputStream extends InputStream {

    /**
     * Create IBytes for the contents of this stream restricted to the
     * specified length.
     *
     * @param maxLength
     *            the maximum number of bytes to include in the result.
     * @return the contents.
     */
    public abstract IBytes toBytes(int maxLength);

    /**
     * Create IBytes for the contents of this stream. The semantics are the same as {@link #toBytes(int)} with an
     * argument of {@link Integer#MAX_VALUE}.
     *
     * @return the contents.
     */
    public IBytes toBytes() {
        // Integer.MAX_VALUE acts as no cap, so every remaining byte is included.
        return toBytes(Integer.MAX_VALUE);
    }

    /**
     * Read information from the stream into the byte buffer.
     *
     * @param target the target buffer
     * @param maxLength the maximum buffer length of information to read.
     * @return the number of bytes read. Zero indicates the end of stream.
     */
    public abstract int read(
        ByteBuffer target,
        int maxLength);

    /**
     * Read information from the stream into the byte buffer.
     *
     * @param target the target buffer
     * @return the number of bytes read.
     */
    public final int read(ByteBuffer target) {
        try {
            // Every remaining byte is requested, so the target must have room for available()
            // bytes. The catch exists because available() declares IOException.
            return read(target, available());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public abstract void mark(int readLimit);

    /**
     * Record a mark. This is a lighter-weight than {@link #mark(int)} because it does not require the implementing
     * class to greedily allocate a buffer to hold all the bytes read between the mark and a reset. It is the
     * responsibility of the client to ensure that resetToMark is called appropriately.
     *
     * @return a cookie to be passed to a subsequent call to resetToMark. This serves as a "pointer" to the position
     * in the stream at the time of the call.
     */
    public abstract Object recordMark();

    @Override
    public abstract void reset();

    /**
     * Reset to a previously recorded mark. The mark must have been recorded with a call to recordMark. No calls must
     * have been made to reset.
     *
     * @param mark the cookie returned from a previous call to recordMark.
     */
    public abstract void resetToMark(Object mark);

    /**
     * This is implemented by subclasses to return the actual number of bytes have been skipped. The InputStream
     * javadoc says this method never throws so just catch Exception and convert to AssertionError.
     *
     * @param n
     *            the number of bytes to be skipped.
     * @return the actual number of bytes skipped.
     */
    @Override
    public long skip(long n) {
        try {
            // The InputStream default reads and discards bytes. The stream classes shown override
            // skip to move their position directly.
            return super.skip(n);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Check to see whether the next set of bytes exactly match the array bytes.
     *
     * @param theirBytes array of bytes to check against this stream.
     * @return true if the byte array exactly matches the next set of bytes in this stream.
     */
    public boolean nextBytesEqual(byte[] theirBytes) {
        // The mark is taken before reading and restored in finally, so the position is unchanged
        // whatever the result.
        Object mark = recordMark();
        try {
            for (byte theirByte : theirBytes) {
                // Each expected byte is masked to 0 to 255 to match read(). At end of stream
                // read() returns -1, which never matches.
                if (read() != (theirByte & 0xFF)) {
                    return false;
                }
            }
            return true;
        } finally {
            resetToMark(mark);
        }
    }

    /**
     * <p>
     * Check whether the next set of bytes of a given length match the next set of bytes in another
     * IBytesInputStream, without changing either stream.
     * </p>
     *
     * @param other the other stream to check against
     * @param length the number of bytes to compare
     * @return true if the next set of bytes of the given length are equal in both streams, false otherwise.
     * Regardless of the outcome, both streams will have the pre-check state.
     */
    public final boolean nextBytesEqual(IBytesInputStream other, int length) {
        // A stream compared with itself is equal for any length, without reading.
        if (this == other) {
            return true;
        } else if (this instanceof HasArray && other instanceof HasArray) {
            HasArray myStream = (HasArray) this;
            HasArray theirStream = (HasArray) other;
            if (length > theirStream.length()) {
                return false;
            } else {
                return ArrayUtilities.arrayStartsWith(
                    myStream.bytes(),
                    myStream.offset(),
                    myStream.length(),
                    theirStream.bytes(),
                    theirStream.offset(),
                    length);
            }
        } else {
            // The general path reads both streams in step and restores both positions afterwards.
            return nextBytesEqualNoBackingArray(other, length);
        }
    }

    @Override
    public final void close() {
        // nothing to release
    }

    @Override
    public final boolean markSupported() {
        // Every subclass keeps a position it can return to, so mark is always available.
        return true;
    }

    @Override
    public abstract int read();

    /**
     * @param buf The target buffer to read bytes into.
     *
     * {@inheritDoc}
     */
    @Override
    public final int read(byte[] buf) {
        // This delegates to the three-argument read, so subclasses override only that one.
        return read(buf, 0, buf.length);
    }

    @Override
    public int read(byte[] b, int off, int len) {
        try {
            return super.read(b, off, len);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private boolean nextBytesEqualNoBackingArray(IBytesInputStream other, int length) {
        Object mark = recordMark();
        Object theirMark = other.recordMark();
        try {
            for (int i = 0; i < length; i++) {
                int n = read();
                int m = other.read();
                // Testing n for -1 stops a match past the end, where both streams would return -1.
                if (n == -1 || n != m) {
                    return false;
                }
            }
            return true;
        } finally {
            // Both streams are restored even if a read throws.
            resetToMark(mark);
            other.resetToMark(theirMark);
        }
    }
}
