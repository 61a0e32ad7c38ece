package com.dortaria.diffusion.messagechannel;

import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;

/**
 * The multiplexer side of a message channel: runs its events and writes on the multiplexer.
 */
public interface MessageChannelMultiplexerClient extends MultiplexerExecutor {

    /**
     * Run work off the multiplexer thread.
     *
     * @param action the work
     */
    void dispatchInNonMultiplexerThread(Runnable action);

    /**
     * Queue an event for the multiplexer thread.
     *
     * @param event the event
     */
    void enqueueEvent(MultiplexerEvent<MultiplexerState> event);
}
