package com.dortaria.diffusion.io.bytebuffer.serialisation;

import java.io.IOException;

/**
 * Thrown when bytes cannot be deserialised.
 */
public class DeserialisationException extends IOException {
    private static final long serialVersionUID = 6004787370612497713L;

    /**
     * Constructor.
     *
     * @param message the detail
     */
    public DeserialisationException(String message) {
        this(message, null, false);
    }

    /**
     * Constructor.
     *
     * @param message the detail
     * @param cause the cause, or null
     * @param withoutStackTrace true to drop the stack trace, for expected failures that are logged
     */
    protected DeserialisationException(String message, Exception cause, boolean withoutStackTrace) {
        super(message, cause);
        if (withoutStackTrace) {
            setStackTrace(new StackTraceElement[0]);
        }
    }
}
