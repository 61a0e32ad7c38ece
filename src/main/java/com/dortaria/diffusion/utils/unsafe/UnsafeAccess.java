/*
 * Reads the Unsafe singleton once, from its private static field, when the class initializes.
 */
package com.dortaria.diffusion.utils.unsafe;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Access to {@link Unsafe}.
 */
public final class UnsafeAccess {

    /** The instance. */
    public static final Unsafe UNSAFE;

    static {
        try {
            final Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            // get(null) reads a static field. If reflection fails, initialization throws and every
            // use of this class fails.
            UNSAFE = (Unsafe) field.get(null);
        }
        catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeAccess() {
    }
}
