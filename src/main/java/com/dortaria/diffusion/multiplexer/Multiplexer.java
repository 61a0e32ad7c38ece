package com.dortaria.diffusion.multiplexer;

/**
 * A thread that owns the outbound side of many connections and runs events for them.
 */
public interface Multiplexer {

    /**
     * Run work off the multiplexer thread, at high priority.
     *
     * @param runnable the work
     */
    void dispatchInNonMultiplexerThread(Runnable runnable);

    /**
     * Queue an event, or run it at once when called on the multiplexer thread.
     *
     * @param event the event
     */
    void enqueueEvent(MultiplexerEvent<?> event);
}
