package com.dortaria.diffusion.message;

/**
 * How the body of a message is encoded. The first byte of a message carries its type in the low
 * six bits and its encoding in the top two.
 */
public enum MessageEncoding {
    /** The body is as written. */
    NONE,
    /** The body is zlib compressed. */
    ZLIB;

    private static final int TYPE_MASK = 0x3F;
    private static final int ENCODING_SHIFT = 6;

    /**
     * @param typeAndEncoding the first byte of a message
     * @return the message type
     */
    public static byte extractMessageType(byte typeAndEncoding) {
        return (byte) (typeAndEncoding & TYPE_MASK);
    }

    /**
     * @param typeAndEncoding the first byte of a message
     * @return the encoding
     * @throws IllegalArgumentException if the encoding bits are not known
     */
    public static MessageEncoding extractMessageEncoding(byte typeAndEncoding) {
        final int encoding = (typeAndEncoding & 0xFF) >> ENCODING_SHIFT;
        if (encoding >= values().length) {
            throw new IllegalArgumentException("Unknown message encoding " + encoding);
        }
        return values()[encoding];
    }
}
