package com.dortaria.diffusion.io.bytebuffer.serialisation;

import com.dortaria.diffusion.utils.CharsetUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Utilities for {@link ByteBufferDeserialiser} implementers
 */
public abstract class AbstractByteBufferDeserialiser implements ByteBufferDeserialiser {
    /**
     * Read a string from a byte buffer.
     * <p>
     * The string itself should be preceded with an int storing the
     * string size in the byte buffer.
     *
     * @param source the source of bytes to deserialise
     *
     * @return a String representing the string
     *
     * @throws DeserialisationException if the string size is negative
     */
    public static final String readString(ByteBuffer source) throws DeserialisationException {
        final int size = source.getInt();
        if (size < 0) {
            throw new DeserialisationException("Negative string size");
        }
        // Checked before allocating so a bogus size cannot allocate a large array. The int prefix
        // is already consumed when this throws, and read turns the underflow into
        // INSUFFICIENT_DATA.
        if (size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        final byte[] bytes = new byte[size];
        source.get(bytes);
        return CharsetUtils.bytesUTF8ToString(bytes);
    }

    @Override
    public final Object read(ByteBuffer buffer) {
        // Only underflow is mapped, and the position is not restored, so callers must rewind
        // before retrying.
        try {
            return doRead(buffer);
        } catch (BufferUnderflowException e) {
            return DeserialisationResult.INSUFFICIENT_DATA;
        }
    }

    /**
     * Actually perform the deserialisation
     */
    protected abstract Object doRead(ByteBuffer buffer);
}
