package com.dortaria.diffusion.datatype.binary;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.Bytes;

/**
 * An immutable binary value.
 */
public interface Binary extends Bytes {

    /**
     * @param delta a delta
     * @return this value with the delta applied
     */
    Binary apply(BinaryDelta delta);

    /**
     * @param original the original value
     * @return the delta that turns {@code original} into this value
     */
    BinaryDelta diff(Binary original);
}
