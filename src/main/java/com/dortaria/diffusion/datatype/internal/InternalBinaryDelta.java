package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;

/**
 * Internal implementation interface for {@link BinaryDelta}.
 *
 */
public interface InternalBinaryDelta extends BinaryDelta {

    /**
     * Create a {@link BinaryDeltaParser} to navigate over this delta.
     *
     * @return a new {@link BinaryDeltaParser}
     */
    BinaryDeltaParser createParser();

    /**
     * Apply this delta to the given value.
     *
     * @param value the value
     * @return the new value
     */
    IBytes apply(ArrayIBytes value);

    /**
     * Compress this delta.
     *
     * @return the compressed form of this delta
     */
    InternalBinaryDelta compress();

    /**
     * Create an {@link IBytes} wrapping this delta.
     *
     * @return the resulting {@link IBytes}
     */
    IBytes toIBytes();

    /**
     * @return the number of bytes of the serialised form of this delta
     */
    int length();
}
