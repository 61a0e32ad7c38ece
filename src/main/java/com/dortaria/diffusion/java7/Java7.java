package com.dortaria.diffusion.java7;

/**
 * Java 8 library methods for Java 7.
 */
public final class Java7 {

    private Java7() {
    }

    /**
     * @param value the value
     * @return the hash code of a long, as {@code Long.hashCode(long)}
     */
    public static int longHashCode(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
