package com.dortaria.diffusion.utils;

/**
 * Base 64 encoding (RFC 4648, with padding).
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * @param bytes the bytes
     * @return the base 64 text
     */
    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * @param text base 64 text
     * @return the bytes
     * @throws IllegalArgumentException if the text is not valid base 64
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
