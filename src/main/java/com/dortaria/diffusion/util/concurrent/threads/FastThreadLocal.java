package com.dortaria.diffusion.util.concurrent.threads;

import java8.util.function.Supplier;

/**
 * A thread local variable with an initial value.
 *
 * @param <T> the type of the value
 */
public final class FastThreadLocal<T> {

    private final ThreadLocal<T> local;

    private FastThreadLocal(Supplier<? extends T> initial) {
        local = new ThreadLocal<T>() {
            @Override
            protected T initialValue() {
                return initial.get();
            }
        };
    }

    /**
     * @param initial supplies the initial value for each thread
     * @param <S> the type of the value
     * @return a new thread local variable
     */
    public static <S> FastThreadLocal<S> withInitial(Supplier<? extends S> initial) {
        return new FastThreadLocal<>(initial);
    }

    /**
     * @return the value of the current thread
     */
    public T get() {
        return local.get();
    }

    /**
     * @param value the new value of the current thread
     */
    public void set(T value) {
        local.set(value);
    }

    /**
     * Reset the value of the current thread to its initial value.
     */
    public void remove() {
        local.remove();
    }
}
