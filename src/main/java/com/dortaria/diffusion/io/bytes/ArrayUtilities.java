package com.dortaria.diffusion.io.bytes;

/**
 * Utilities for working with byte arrays.
 *
 */
public final class ArrayUtilities {

    private ArrayUtilities() {
    }

    /**
     * This tests whether that region is a prefix of this region. A longer region never matches,
     * and an empty one always does. Array access alone enforces the bounds.
     */
    public static boolean arrayStartsWith(
        byte[] thisArray,
        int thisOffset,
        int thisLength,
        byte[] thatArray,
        int thatOffset,
        int thatLength) {
        if (thatLength > thisLength) {
            return false;
        } else {
            for (int i = 0; i < thatLength; i++) {
                if (thisArray[i + thisOffset] != thatArray[i + thatOffset]) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Determine whether a region of an array is within the bounds of the byte array.
     *
     * @param b the array.
     * @param off the offset
     * @param len the length
     *
     * @throws IndexOutOfBoundsException thrown if the region is invalid.
     */
    public static void checkBounds(byte[] b, int off, int len) {
        // Writing off > b.length - len instead of off + len > b.length avoids int overflow for a
        // large len.
        if (off < 0 || len < 0 || off > b.length - len) {
            throw new IndexOutOfBoundsException(
                "offset=" + off + " length=" + len + " array length=" +
                b.length);
        }
    }
}
