package com.dortaria.diffusion.datatype.internal;

/**
 * A factory for {@link InternalBinaryDelta}.
 *
 */
public final class BinaryDeltaFactory {

    /**
     * Return the given delta unchanged.
     *
     * @param binaryDelta a binary delta
     * @return the same internal binary delta
     */
    public static InternalBinaryDelta toInternal(InternalBinaryDelta binaryDelta) {
        // Identity conversion: the argument already has the internal type.
        return binaryDelta;
    }

    /**
     * Create a {@link InternalBinaryDelta} from the given
     * bytes.
     *
     * @param bytes the bytes
     * @return the result
     */
    public static InternalBinaryDelta fromBytes(byte[] bytes) {
        // A single 0xF6 byte encodes the no-change delta
        if (bytes.length == 1 && bytes[0] == (byte) 0xF6) {
            return BinaryDeltas.NO_CHANGE;
        }
        // Every other array, empty included, is treated as a delta spanning the whole array from
        // offset 0.
        return new BinaryDeltaImpl(bytes, 0, bytes.length);
    }
}
