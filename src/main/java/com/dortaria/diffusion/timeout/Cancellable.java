package com.dortaria.diffusion.timeout;

import callbacks.Callbacks;

/**
 * A {@link Cancellable} object can have a {@linkplain #cancel() cancellation}
 * command requested.
 */
@FunctionalInterface
public interface Cancellable {

    /** A cancellable that does nothing. */
    Cancellable NONE = Callbacks::noOp;

    /**
     * Requests cancellation.
     */
    void cancel();
}
