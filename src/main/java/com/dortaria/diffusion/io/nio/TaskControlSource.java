package com.dortaria.diffusion.io.nio;

import java8.util.concurrent.CompletableFuture;

/**
 * Supplies the controls a handler returns to say what happens next.
 *
 * @param <C> the control type
 * @param <H> the handler type
 */
public interface TaskControlSource<C, H> {

    /** @return close the channel */
    C close();

    /** @return the input was consumed */
    C complete();

    /** @return the input was consumed, in the reverse direction */
    C completeReverse();

    /** @return more input is needed */
    C partial();

    /**
     * @param resumeAction completes when reading may go on
     * @return the input was consumed, suspend reading until the future completes
     */
    C suspendedComplete(CompletableFuture<?> resumeAction);

    /**
     * @param resumeAction completes with the next handler
     * @return suspend reading, then go on with the next handler
     */
    C suspendedSwitchHandler(CompletableFuture<? extends H> resumeAction);

    /**
     * @param nextHandler the handler for the following input
     * @return go on with another handler
     */
    C switchHandler(H nextHandler);
}
