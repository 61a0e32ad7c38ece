package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.datatype.Bytes;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The internal representation of the {@link Bytes} interface. This interface provides additional internal access
 * for efficiency.
 */
public interface IBytes extends Bytes {

    /**
     * <p>
     * Empty bytes instance.
     * </p>
     */
    IBytes EMPTY_BYTES = new EmptyIBytes();

    /**
     * Construct a hex representation of these bytes on the supplied {@link StringBuilder}.
     *
     * @param sb the {@link StringBuilder} the bytes will be appended to.
     * @param maxLength the maximum number of bytes to represent.
     */
    void appendHex(
        StringBuilder sb,
        int maxLength);

    /**
     * Create an {@link IBytesInputStream}.
     *
     * @return the new input stream.
     */
    IBytesInputStream asIBytesInputStream();

    /**
     * The implementations shown return their IBytesInputStream here, so callers get a stream that
     * supports mark and reset and whose close does nothing. The default in AbstractIBytes
     * delegates to IBytesUtils instead.
     */
    @Override
    InputStream asInputStream();

    /**
     * Determine whether this instance contains a sequence of bytes.
     *
     * @param other
     *            the instance to check against.
     * @param offset
     *            the offset into this Bytes to start comparing.
     * @return true if this object contains the {@link IBytes} at the specified offset.
     */
    boolean contains(IBytes other, int offset);

    /**
     * Copies the contents of the buffer into the byte buffer. If there are not enough bytes remaining in the given
     * {@link ByteBuffer}, {@link java.nio.BufferOverflowException} is thrown.
     *
     * @param byteBuffer the {@link ByteBuffer} to copy the bytes to.
     */
    void copyTo(ByteBuffer byteBuffer);

    /**
     * Determine whether another instance shares its backing storage with this one.
     *
     * @param other the other object.
     * @return {@code true} if the other object shares data with this {@link IBytes}.
     */
    boolean sharesBytesWith(IBytes other);

    /**
     * Save an allocation and copy by returning a byte array as for {@link #toByteArray()} but only in cases where
     * infrastructure code is guaranteed not to change it.
     *
     * @return byte array backing this bytes.
     */
    byte[] toByteArrayInternal();
}
