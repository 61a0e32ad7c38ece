package com.dortaria.diffusion.io.bytes;

/**
 * Thrown when an {@link IBytesOutputStream} would grow beyond the largest array size.
 */
public final class IBytesOutputStreamOverflowException extends RuntimeException {
    private static final long serialVersionUID = 3093428738498611531L;

    /**
     * Constructor.
     */
    public IBytesOutputStreamOverflowException() {
        super("Output stream exceeds the maximum array size");
    }
}
