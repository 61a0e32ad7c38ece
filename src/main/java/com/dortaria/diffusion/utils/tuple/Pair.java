package com.dortaria.diffusion.utils.tuple;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * An immutable pair of values.
 *
 * @param <F> the type of the first value
 * @param <S> the type of the second value
 */
@Immutable
public final class Pair<F, S> {

    private final F first;

    private final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * @param first the first value
     * @param second the second value
     * @param <F> the type of the first value
     * @param <S> the type of the second value
     * @return a pair
     */
    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
