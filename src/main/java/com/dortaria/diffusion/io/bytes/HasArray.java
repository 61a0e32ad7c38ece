package com.dortaria.diffusion.io.bytes;

/**
 * Something backed by a region of a byte array.
 */
public interface HasArray {

    /**
     * @return the backing array, not copied
     */
    byte[] bytes();

    /**
     * @return the start of the region in {@link #bytes()}
     */
    int offset();

    /**
     * @return the length of the region
     */
    int length();
}
