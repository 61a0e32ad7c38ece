package com.dortaria.diffusion.time;

import net.jcip.annotations.NotThreadSafe;

/**
 * Provides a way of getting the current system time in milliseconds.
 *
 */
@NotThreadSafe
public final class SystemTime {

    /**
     * Kept as a constant so restoreJDKImplementation can put back this exact default source.
     */
    private static final TimeSource JDK_IMPLEMENTATION = System::currentTimeMillis;

    /**
     * The time source currently in use.
     */
    private static TimeSource instance;

    static {
        instance = JDK_IMPLEMENTATION;
    }

    private SystemTime() {
    }

    /**
     * @return number of milliseconds since start of epoch (01/01/1970)
     */
    public static long currentTimeMillis() {
        // Every call looks up the current source, so a source passed to set takes effect on the
        // next call.
        return instance.currentTimeMillis();
    }

    /**
     * Restore the default JDK implementation of {@link SystemTime}.
     */
    static void restoreJDKImplementation() {
        set(JDK_IMPLEMENTATION);
    }
    /**
     * Set a new implementation of {@link SystemTime}.
     *
     * @param source the new implementation to use
     */
    static void set(TimeSource source) {
        // The field is not volatile, so replace the source before other threads start reading the
        // time.
        instance = source;
    }
}
