/*
 * Implements byte-sequence operations over one region of a byte array, where subclasses supply the
 * region's start and size through offset() and length(). Equality, hashing, containment and
 * copying work on the array directly, and fall back to reading a stream when the other side has no
 * array. Streams come from an inner class that tracks a read position relative to the region, so
 * each stream from asIBytesInputStream reads on its own over the same array.
 */
package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.utils.string.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.jcip.annotations.NotThreadSafe;

/**
 * An {@link IBytes} implementation backed by a byte array.
 *
 */
abstract class AbstractArrayIBytes extends AbstractIBytes implements ArrayIBytes {

    /**
     * The array is kept as given and returned by bytes(); every index into it is offset() plus a
     * position within the region.
     */
    private final byte[] bytes;

    /**
     * Constructor.
     *
     * @param bytes the backing array
     */
    AbstractArrayIBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final void appendHex(StringBuilder builder, int maxLength) {
        int start = offset();
        // At most maxLength bytes from the region's start are rendered: with length 10 and
        // maxLength 4, only the first four are appended.
        StringUtils.appendHex(
            builder,
            bytes,
            start,
            Math.min(length(), maxLength));
    }

    @Override
    public InputStream asInputStream() {
        return asIBytesInputStream();
    }

    @Override
    public byte[] bytes() {
        return bytes;
    }

    @Override
    public boolean contains(IBytes other, int offset) {
        int myStart = offset();
        if (other instanceof HasArray) {
            final HasArray theirs = (HasArray) other;
            // Both sides have arrays, so the bytes are compared in place from position offset,
            // limited to the remaining length() - offset, which the other's length must not
            // exceed.
            return ArrayUtilities.arrayStartsWith(
                bytes,
                myStart + offset,
                length() - offset,
                theirs.bytes(),
                theirs.offset(),
                theirs.length());
        } else {
            // Not a HasArray
            if (other.length() + offset > length()) {
                return false;
            } else {
                // The size check above means reading other.length() bytes never reaches end of
                // stream; each unsigned value is compared with this array's byte masked to 0..255.
                IBytesInputStream theirStream = other.asIBytesInputStream();
                for (int i = 0; i < other.length(); i++) {
                    int n = theirStream.read();
                    if (n != (bytes[i + myStart + offset] & 0xff)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public final void copyTo(ByteBuffer byteBuffer) {
        byteBuffer.put(bytes, offset(), length());
    }

    /**
     * Determine whether the contents of this match the bytes specified.
     *
     * @param bytes
     *            the bytes to compare.
     * @param offset
     *            where to start in the array.
     * @param length
     *            the number of bytes.
     * @return true if the contents match.
     */
    @Override
    public boolean equalBytes(byte[] bytes, int offset, int length) {
        if (length() != length) {
            return false;
        }
        int myStart = offset();
        // The lengths already match, so the same array at the same start must hold the same bytes,
        // and the loop is skipped.
        if (this.bytes == bytes && myStart == offset) {
            return true;
        } else {
            for (int i = 0; i < length; i++) {
                if (this.bytes[i + myStart] != bytes[i + offset]) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Without an array on the other side, comparison falls back to the inherited unsigned
        // ordering, which rejects anything that is not an AbstractIBytes.
        if (!(o instanceof HasArray)) {
            return super.equals(o);
        }
        HasArray theirs = (HasArray) o;
        return equalBytes(theirs.bytes(), theirs.offset(), theirs.length());
    }

    @Override
    public final int hashCode() {
        // Signed byte values are used with a zero seed, so {1, 2} hashes as 0, then 1, then 31 + 2
        // = 33.
        int tempHash = 0;
        int start = offset();
        int end = start + length();
        for (int i = start; i < end; i++) {
            byte x = bytes[i];
            tempHash = 31 * tempHash + x;
        }
        return tempHash;
    }

    @Override
    public boolean sharesBytesWith(IBytes other) {
        if (other instanceof HasArray) {
            HasArray hasArray = (HasArray) other;
            // Only the identity of the backing arrays is tested, so two regions of the same array
            // count as shared even when they do not overlap.
            return bytes == hasArray.bytes();
        }
        return false;
    }

    @Override
    public final byte[] toByteArray() {
        int myStart = offset();
        // The result is a fresh copy of just the region, so changing it does not change the
        // backing array.
        return Arrays.copyOfRange(bytes, myStart, myStart + length());
    }

    @Override
    public final IBytesInputStream asIBytesInputStream() {
        return new IBytesInputStreamImpl();
    }

    @Override
    public final void copyTo(OutputStream out) {
        try {
            out.write(bytes, offset(), length());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged even
        // if it is checked; the return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Each stream has its own position and mark, counted from the region's start, so streams over
     * one instance do not interfere; a single stream must not be shared across threads.
     */
    @NotThreadSafe
    private final class IBytesInputStreamImpl extends IBytesInputStream implements HasArray {
        private int mark;
        private int position;

        @Override
        public int available() {
            return length() - position;
        }

        @Override
        public byte[] bytes() {
            return AbstractArrayIBytes.this.bytes();
        }

        @Override
        public int length() {
            return AbstractArrayIBytes.this.length();
        }

        @Override
        public void mark(int readLimit) {
            this.mark = position;
        }

        @Override
        public boolean nextBytesEqual(byte[] other) {
            // offset() and available() already reflect the read position, so this compares the
            // array in place and never moves the position.
            return ArrayUtilities.arrayStartsWith(
                bytes(),
                offset(),
                available(),
                other,
                0,
                other.length);
        }

        @Override
        public int offset() {
            // Presents the unread remainder as the array view: after 3 bytes are read from a
            // region starting at 10, offset() is 13.
            return AbstractArrayIBytes.this.offset() + position;
        }

        @Override
        public int read(ByteBuffer buffer, int maxLength) {
            int available = available();
            if (available == 0) {
                return 0;
            } else {
                int length = Math.min(maxLength, available);
                // If the buffer has too little room, put throws before the position advances, so
                // the stream is left unchanged.
                buffer.put(bytes(), offset(), length);
                position += length;
                return length;
            }
        }

        @Override
        public void reset() {
            this.position = mark;
        }

        @Override
        public void resetToMark(Object mark) {
            this.position = (int) mark;
        }

        @Override
        public long skip(long n) {
            long skipped = Math.min(n, available()); // Could overflow int so need cast below
            this.position += (int) skipped;
            return skipped;
        }

        @Override
        public IBytes toBytes(int maxLength) {
            int actualLength = Math.min(available(), maxLength);
            if (actualLength == 0) {
                return EMPTY_BYTES;
            } else if (actualLength == length()) {
                return AbstractArrayIBytes.this;
            }
            return ArrayIBytesFactory.wrapPartial(bytes(), offset(), actualLength);
        }

        @Override
        public Integer recordMark() {
            return position;
        }

        @Override
        public int read() {
            if (available() == 0) {
                return -1;
            }
            int offset = offset();
            ++position;
            // The position advances before the return, and the mask yields 0 to 255, which leaves
            // -1 free to mean end of stream.
            return bytes()[offset] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            ArrayUtilities.checkBounds(b, off, len);
            int available = available();
            if (available == 0) {
                // At end of stream this gives -1 even when len is 0; with bytes left, a len of 0
                // returns 0 and reads nothing.
                return -1;
            }
            len = Math.min(len, available);
            if (len > 0) {
                System.arraycopy(bytes(), offset(), b, off, len);
                position += len;
            }
            return len;
        }
    }
}
