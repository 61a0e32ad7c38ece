package com.dortaria.diffusion.client.features;

/**
 * An update stream tried to recover more often than allowed.
 */
public class UpdateStreamRetryLimitException extends Exception {

    private static final long serialVersionUID = 3966310483342L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public UpdateStreamRetryLimitException(String message) {
        super(message);
    }
}
