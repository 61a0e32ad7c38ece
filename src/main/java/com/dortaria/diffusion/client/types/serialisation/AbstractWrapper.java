package com.dortaria.diffusion.client.types.serialisation;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Base class for a wrapper of a single value. Equality and hash code delegate
 * to the wrapped value.
 *
 * @param <T> the type wrapped
 */
@Immutable
public abstract class AbstractWrapper<T> {
    /**
     * The wrapped value.
     */
    private final T wrapped;

    /**
     * Constructor.
     *
     * @param wrapped the value
     */
    protected AbstractWrapper(
            T wrapped) {
        // Rejecting null here is what lets equals, hashCode and toString dereference the wrapped
        // value without checks.
        this.wrapped = Objects.requireNonNull(wrapped);
    }

    /**
     * Exact class match, so two different subclasses wrapping equal values are never equal. Their
     * hash codes can still match, which the hashCode contract allows.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o
            ||
                o != null
                    && getClass() == o.getClass()
                    && wrapped.equals(((AbstractWrapper<?>) o).wrapped);
    }

    /**
     * Get the wrapped value.
     *
     * @return the wrapped value
     */
    protected final T getWrapped() {
        return wrapped;
    }

    /**
     * Final, like equals, so no subclass can make the pair disagree.
     */
    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + wrapped.toString() + ']';
    }
}
