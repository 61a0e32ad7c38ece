package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.io.bytebuffer.serialisation.DeserialisationException;

/**
 * Thrown when an inbound message exceeds the configured maximum message size.
 */
public final class MaxMessageSizeException extends DeserialisationException {
    private static final long serialVersionUID = -4236521837212391044L;

    private MaxMessageSizeException(String message) {
        super(message, null, true);
    }

    /**
     * @param message the detail
     * @return an exception without a stack trace
     */
    public static MaxMessageSizeException logWithoutStackTrace(String message) {
        return new MaxMessageSizeException(message);
    }
}
