package com.dortaria.diffusion.multiplexer;

/**
 * Work run on the multiplexer thread.
 *
 * @param <T> the type of multiplexer state
 */
@FunctionalInterface
public interface MultiplexerEvent<T> {

    /**
     * @param state the multiplexer state
     */
    void handleEvent(T state);
}
