package com.dortaria.diffusion.utils.listener;

import java8.util.function.Consumer;

/**
 * Holds listeners and notifies them.
 *
 * @param <T> type of listener
 */
public interface ListenerSupport<T> {

    /**
     * @param listener the listener to add
     */
    void add(T listener);

    /**
     * @param listener the listener to remove
     */
    void remove(T listener);

    /**
     * Remove all listeners.
     */
    void clear();

    /**
     * Notify each listener.
     *
     * @param action applied to each listener; an exception from one listener is logged and does
     *        not stop the others being notified
     */
    void apply(Consumer<T> action);
}
