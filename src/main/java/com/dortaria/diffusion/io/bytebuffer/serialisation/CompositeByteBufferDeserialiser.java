package com.dortaria.diffusion.io.bytebuffer.serialisation;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * An implementation of {@link ByteBufferDeserialiser} that is composed of a number of other
 * deserialisers, each of which is tried for success before moving on to the next one.
 */
@Immutable
public final class CompositeByteBufferDeserialiser extends AbstractByteBufferDeserialiser {
    private final ByteBufferDeserialiser[] delegates;

    private CompositeByteBufferDeserialiser(ByteBufferDeserialiser[] delegates) {
        this.delegates = delegates;
    }

    /**
     * Construct the deserialiser
     */
    public static ByteBufferDeserialiser of(ByteBufferDeserialiser... delegates) {
        return new CompositeByteBufferDeserialiser(delegates);
    }

    @Override
    public Object doRead(ByteBuffer bytes) {
        // Each delegate starts at the same position, rewound after every UNRECOGNISED. Any other
        // result, including INSUFFICIENT_DATA, ends the search and leaves the position where that
        // delegate left it, so delegate order matters. No delegates gives UNRECOGNISED.
        final int position = bytes.position();
        for (final ByteBufferDeserialiser deserialiser : delegates) {
            final Object result = deserialiser.read(bytes);
            final DeserialisationResult decoded = DeserialisationResult.decode(result);
            if (decoded != DeserialisationResult.UNRECOGNISED) {
                return result;
            }
            ((Buffer) bytes).position(position);
        }
        return DeserialisationResult.UNRECOGNISED;
    }
}
