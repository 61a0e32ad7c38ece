package com.dortaria.diffusion.datatype;

/**
 * A set of changes that turns one binary value into another.
 */
public interface BinaryDelta {

    /**
     * @return false if the delta leaves the value unchanged
     */
    boolean hasChanges();
}
