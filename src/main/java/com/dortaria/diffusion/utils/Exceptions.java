package com.dortaria.diffusion.utils;

import java.io.IOException;

/**
 * Exception utilities.
 */
public final class Exceptions {

    private Exceptions() {
    }

    /**
     * @param cause the cause of a closed connection
     * @return a description if the cause is an ordinary loss of the connection (an I/O failure),
     *         otherwise null
     */
    public static String acceptableCloseDescription(Throwable cause) {
        if (cause instanceof IOException) {
            final String message = cause.getMessage();
            return message == null ? cause.getClass().getSimpleName() : message;
        }
        return null;
    }
}
