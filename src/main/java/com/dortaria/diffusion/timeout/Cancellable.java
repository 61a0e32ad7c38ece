package com.dortaria.diffusion.timeout;

/**
 * A {@link Cancellable} object can have a {@linkplain #cancel() cancellation}
 * command requested.
 */
@FunctionalInterface
public interface Cancellable {

    /** A cancellable that does nothing. */
    Cancellable NONE = () -> { };

    /**
     * Requests cancellation.
     */
    void cancel();
}
