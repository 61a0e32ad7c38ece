package com.dortaria.diffusion.exceptions;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * Indicates that a thread has been interrupted.
 */
public class DiffusionInterruptedException extends DiffusionRuntimeException {
    private static final long serialVersionUID = 824310831336558206L;

    /**
     * Create exception
     * @param cause cause
     */
    private DiffusionInterruptedException(InterruptedIOException cause) {
        super("Thread interrupted due to IO exception", cause);
    }

    /**
     * Create exception
     * @param cause cause
     */
    public DiffusionInterruptedException(InterruptedException cause) {
        super("Thread interrupted", cause);
    }

    /**
     * Create exception
     */
    public DiffusionInterruptedException() {
        // The cast selects the InterruptedException constructor; a bare null would be ambiguous
        // between the two single-argument constructors.
        this((InterruptedException) null);
    }

    /**
     * Handle IO exception.
     *
     * @param cause IO exception
     *
     * @throws DiffusionInterruptedException if an InterruptedIOException
     *                                       (except for a
     *                                       SocketTimeoutException)
     */
    public static void ioException(IOException cause) {
        // SocketTimeoutException is a subclass of InterruptedIOException but means a timeout, not
        // an interrupt, so it is excluded. Any other IOException returns normally and the caller
        // must still handle it.
        if (cause instanceof InterruptedIOException
            && !(cause instanceof SocketTimeoutException)) {

            throw new DiffusionInterruptedException(
                (InterruptedIOException)cause);
        }
    }
}
