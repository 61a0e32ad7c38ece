package com.dortaria.diffusion.multiplexer;

/**
 * Hands out multiplexers to new connections.
 *
 * @param <T> the multiplexer type
 */
public interface MultiplexerSource<T extends Multiplexer> {

    /**
     * @return the multiplexer for the next connection
     */
    T nextMultiplexer();
}
