package com.dortaria.diffusion.utils.string;

/**
 * String utilities.
 */
public final class StringUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringUtils() {
    }

    /**
     * Append bytes as hexadecimal digits, two for each byte.
     *
     * @param builder the builder
     * @param bytes the bytes
     * @param offset the index of the first byte
     * @param length the number of bytes
     */
    public static void appendHex(StringBuilder builder, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            builder.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
    }
}
