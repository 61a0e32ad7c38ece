package com.dortaria.diffusion.multiplexer;

/**
 * An event told when the multiplexer stops before running it.
 *
 * @param <T> the type of multiplexer state
 */
public interface CancellableMultiplexerEvent<T> extends MultiplexerEvent<T> {

    /**
     * The event will not run.
     */
    void cancel();
}
