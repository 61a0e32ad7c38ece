package com.dortaria.diffusion.message;

import com.dortaria.diffusion.threads.MultiplexerOnly;

/**
 * Supplies the messages a {@link MessageChannel} sends.
 */
public interface MessageChannelFeeder {

    /**
     * @return the next message without taking it, or null
     */
    @MultiplexerOnly
    Message peekMessage();

    /**
     * @return the next message, taken, or null
     */
    @MultiplexerOnly
    Message pollMessage();
}
