package com.dortaria.diffusion.io.http;

import java.io.IOException;

/**
 * Thrown when HTTP request or response data cannot be parsed.
 */
public final class ParseHTTPException extends IOException {
    private static final long serialVersionUID = -6215083470912281540L;

    /**
     * Constructor.
     *
     * @param message the detail
     */
    public ParseHTTPException(String message) {
        super(message);
    }
}
