package com.dortaria.diffusion.flowcontrol;

/**
 * Counts operations started but not yet handled.
 */
public interface PendingOperations {

    /**
     * An operation was handled.
     */
    void decrement();

    /**
     * @return the operations pending
     */
    int getCount();

    /**
     * An operation was started.
     */
    void increment();
}
