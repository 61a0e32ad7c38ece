package com.dortaria.diffusion.comms.connection;

import java.io.IOException;

/**
 * Thrown when a connection to a server cannot be made.
 */
public class ConnectionException extends IOException {
    private static final long serialVersionUID = -3426371873282915563L;

    /**
     * @param message the detail
     */
    public ConnectionException(String message) {
        super(message);
    }

    /**
     * @param message the detail
     * @param cause the cause
     */
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
