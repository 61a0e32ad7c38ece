package com.dortaria.diffusion.utils.math;

/**
 * Integer arithmetic utilities.
 */
public final class DiffusionMath {

    private DiffusionMath() {
    }

    /**
     * @param value a positive value
     * @return the smallest power of two not less than {@code value}; 1 for values below 1
     */
    public static int findNextPowerOfTwo(int value) {
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }

    /**
     * @param value a positive value
     * @return the smallest power of two not less than {@code value}; 1 for values below 1
     */
    public static long findNextPowerOfTwo(long value) {
        return value <= 1 ? 1 : Long.highestOneBit(value - 1) << 1;
    }

    /**
     * @param value a value
     * @return the position of the highest set bit, counting the lowest bit as 1; 0 for 0
     */
    public static int highestBit(int value) {
        return Integer.SIZE - Integer.numberOfLeadingZeros(value);
    }

    /**
     * @param value a value
     * @return the position of the highest set bit, counting the lowest bit as 1; 0 for 0
     */
    public static int highestBit(long value) {
        return Long.SIZE - Long.numberOfLeadingZeros(value);
    }

    /**
     * @param value a non-negative value
     * @return a power of two within a factor of two of the square root of {@code value}
     */
    public static int approximateSquareRoot(int value) {
        return 1 << (highestBit(value) >> 1);
    }
}
