package com.dortaria.diffusion.multiplexer;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

/**
 * Thread-local priority of the calling thread. Work dispatched through
 * {@link Multiplexer#dispatchInNonMultiplexerThread(Runnable)} runs with {@link Priority#HIGH}.
 *
 */
public final class MultiplexerCallerPriority {
    /**
     * Starts as STANDARD on every thread. Only the callback built by
     * dispatchInNonMultiplexerThread raises it to HIGH, and it resets it to STANDARD when done.
     */
    private static final FastThreadLocal<Priority> CALLER_HIGH_PRIORITY =
        FastThreadLocal.withInitial(() -> Priority.STANDARD);

    private MultiplexerCallerPriority() {
    }

    /**
     * @return the priority
     */
    public static Priority get() {
        return CALLER_HIGH_PRIORITY.get();
    }

    /**
     * @param priority the priority to set
     */
    public static void set(Priority priority) {
        CALLER_HIGH_PRIORITY.set(priority);
    }

    /**
     * Priority of a caller.
     *
     */
    public enum Priority { HIGH, STANDARD }
}
