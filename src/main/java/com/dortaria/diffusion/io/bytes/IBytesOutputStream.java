package com.dortaria.diffusion.io.bytes;

import com.dortaria.diffusion.utils.FastEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * A base class for objects that can be written to which have efficient means of getting the results, for example as
 * an array of bytes or through copying the bytes to a {@link ByteBuffer}. The instance returned by {@link #toIBytes()}
 * is effectively immutable but a subclass might have underlying mutable byte storage that changes after a call to
 * that method.
 *
 */
public abstract class IBytesOutputStream extends OutputStream {

    /**
     * Clears this output stream so its contents can be reused.
     */
    public abstract void reset();

    /**
     * Construct an {@link IBytes} instance which contains the data from this output stream.
     *
     * @return IBytes instance containing this buffer's contents.
     */
    public abstract IBytes toIBytes();

    /**
     * Same as {@link #toIBytes()} followed by {@link IBytes#toByteArrayInternal()}.
     *
     * @return A byte array of the contents of this buffer.
     */
    public final byte[] toByteArray() {
        // The array may be the internal storage, so callers must not modify it.
        return toIBytes().toByteArrayInternal();
    }

    /**
     * Create a string from the bytes written to this instance, decoding them as UTF-8.
     *
     * @return the resulting String.
     */
    public abstract String fromUTF8();

    /**
     * Utility method to encode strings that only contain ASCII characters on to this output stream.
     *
     * @param string the string to encode.
     * @see #fromUTF8 for the decoding method.
     */
    public final void asciiEncode(String string) {
        try {
            // The write methods here declare no IOException, so one from the encoder is treated as
            // impossible.
            FastEncoder.asciiEncode(string, this);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Convert a string to utf8 and write it on to this output stream.
     *
     * @param string the string to encode.
     * @see #fromUTF8 for the decoding method.
     */
    public final void utf8Encode(String string) {
        try {
            // keeps the IOException handler valid
            if (false) {
                // Java rejects a catch of a checked exception that the try body cannot throw. This
                // unreachable throw keeps the catch legal whatever utf8Encode declares.
                throw (IOException) null;
            }
            FastEncoder.utf8Encode(string, this);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Return the number of valid bytes in this output stream.
     *
     * @return the number of valid bytes.
     */
    public abstract int length();

    /**
     * Copies the contents of this output stream to the given ByteBuffer. The buffer position will be advanced by the
     * number of bytes copied. If there are not enough bytes remaining in the given {@link ByteBuffer},
     * {@link java.nio.BufferOverflowException} is thrown.
     *
     * @param byteBuffer the ByteBuffer to copy the bytes to.
     */
    public abstract void copyTo(ByteBuffer byteBuffer);

    /**
     * Copies the contents of this IBytesOutputStream to the given OutputStream.
     *
     * @param out the {@link OutputStream} to copy the bytes to.
     * @throws IOException if an IO problem occurs.
     */
    public abstract void copyTo(OutputStream out) throws IOException;

    @Override
    public abstract void close();

    /**
     * The write methods declare no IOException, so callers of this stream need not handle it.
     */
    @Override
    public abstract void write(int b);

    @Override
    public abstract void write(byte[] b);

    @Override
    public abstract void write(byte[] b, int off, int len);
}
