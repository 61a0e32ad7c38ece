package com.dortaria.diffusion.client.features;

/**
 * The updates an update stream buffered for recovery exceeded the buffer.
 */
public class UpdateStreamBufferException extends Exception {

    private static final long serialVersionUID = 27013724828713L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public UpdateStreamBufferException(String message) {
        super(message);
    }
}
