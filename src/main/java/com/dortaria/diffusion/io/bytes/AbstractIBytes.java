/*
 * Supplies stream-based defaults for byte sequences, so a subclass needs only a stream, a length
 * and the copy methods. Ordering is lexicographic on unsigned bytes, and equality reuses that
 * ordering after a length check. Hashing and containment read through fresh streams, and switch to
 * array access wherever a side has one.
 */
package com.dortaria.diffusion.io.bytes;

import java.io.IOException;
import java.io.InputStream;

/**
 * Default implementations for a range of {@link IBytes} methods.
 *
 */
public abstract class AbstractIBytes implements IBytes, Comparable<IBytes> {

    @Override
    public InputStream asInputStream() {
        return IBytesUtils.asInputStream(this);
    }

    @Override
    public boolean contains(IBytes other, int offset) {
        // Checking size first means neither branch can read past this sequence's end: with length
        // 5, offset 3 and other length 3, 3 + 3 > 5 gives false.
        if (other.length() + offset > length()) {
            return false;
        } else if (other instanceof HasArray) {
            return contains((HasArray) other, offset);
        } else {
            // else other is not backed by byte[]
            IBytesInputStream myStream = asInputStreamAfter(offset);
            final IBytesInputStream theirs = other.asIBytesInputStream();
            try {
                // available() is inherited from InputStream, which declares IOException, so the
                // catch is required; such an exception is reported as an AssertionError.
                while (theirs.available() > 0) {
                    if (myStream.read() != theirs.read()) {
                        return false;
                    }
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractIBytes)) {
            return false;
        }
        AbstractIBytes that = (AbstractIBytes) o;
        if (this.length() != that.length()) {
            return false;
        }
        // The lengths already match, so an ordering result of zero means every byte matches.
        return compareTo(that) == 0;
    }

    @Override
    public int hashCode() {
        // Seeds with the length and adds unsigned values: {1, 2} gives 2, then 31 * 2 + 1 = 63,
        // then 31 * 63 + 2 = 1955.
        int tempHash = length();
        final IBytesInputStream stream = asIBytesInputStream();
        try {
            int b;
            while ((b = stream.read()) != -1) {
                tempHash = 31 * tempHash + b;
            }
        } finally {
            stream.close();
        }
        return tempHash;
    }

    @Override
    public byte[] toByteArrayInternal() {
        return toByteArray();
    }

    @Override
    public String toString() {
        return "[" + length() + " bytes]";
    }

    /**
     * This is a lexicographic order on unsigned bytes. On a common prefix the shorter region sorts
     * first: {1} against {1, 2} gives 1 - 2 = -1.
     */
    private static int compareTo(HasArray thisArray, HasArray thatArray) {
        final byte[] thisBytes = thisArray.bytes();
        int thisOffset = thisArray.offset();
        int thisLength = thisArray.length();
        final byte[] thatBytes = thatArray.bytes();
        int thatOffset = thatArray.offset();
        int thatLength = thatArray.length();
        int minLength = Math.min(thisLength, thatLength);
        // thatOffset advances with index, so both regions are walked in step for the shorter
        // length only.
        for (int index = thisOffset, end = minLength + thisOffset; index < end; index++, thatOffset++) {
            int c = Integer.compare(thisBytes[index] & 0xff, thatBytes[thatOffset] & 0xff);
            if (c != 0) {
                return c;
            }
        }
        return thisLength - thatLength;
    }

    @Override
    public int compareTo(IBytes that) {
        // Direct array comparison is used only when both sides have arrays; otherwise both are
        // read as streams.
        if (this instanceof HasArray && that instanceof HasArray) {
            return compareTo((HasArray) this, (HasArray) that);
        } else {
            IBytesInputStream thisStream = asIBytesInputStream();
            IBytesInputStream thatStream = that.asIBytesInputStream();
            try {
                for (;;) {
                    int thisByte = thisStream.read();
                    int thatByte = thatStream.read();
                    if (thisByte == -1) {
                        // this array is exhausted
                        return thatByte == -1 ? 0 : -1;
                    } else if (thatByte == -1) {
                        // that array is exhausted
                        return 1;
                    } else if (thisByte != thatByte) {
                        // Both values lie in 0 to 255, so the difference carries the sign of the
                        // unsigned order and cannot overflow.
                        return thisByte - thatByte;
                    }
                }
            } finally {
                thisStream.close();
                thatStream.close();
            }
        }
    }

    /**
     * Default implementation.
     *
     * @param that the other bytes
     * @return false
     */
    @Override
    public boolean sharesBytesWith(IBytes that) {
        return false;
    }

    /**
     * Optimised implementation.
     *
     * @param array the array
     * @param offset the offset from the beginning of this {@link IBytes}
     *               to start comparing
     * @return true if this IBytes contains the array
     */
    private boolean contains(HasArray array, int offset) {
        // The only caller has already checked that offset plus the array's length fits, so
        // myStream does not return -1 inside the loop.
        IBytesInputStream myStream = asInputStreamAfter(offset);
        byte[] theirBytes = array.bytes();
        int theirOffset = array.offset();
        for (int i = 0; i < array.length(); i++) {
            int n = myStream.read();
            if (n != (theirBytes[i + theirOffset] & 0xff)) {
                return false;
            }
        }
        return true;
    }

    private IBytesInputStream asInputStreamAfter(int offset) {
        final IBytesInputStream result = asIBytesInputStream();
        // Skipping offset bytes makes the first read return the byte at that position of this
        // sequence.
        result.skip(offset);
        return result;
    }
}
