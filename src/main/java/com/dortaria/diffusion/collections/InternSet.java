package com.dortaria.diffusion.collections;

/**
 * A set of canonical instances.
 *
 * @param <E> the element type
 */
public interface InternSet<E> {

    /**
     * @param obj an object, or null
     * @return the canonical instance equal to {@code obj}; {@code obj} itself if there was none
     */
    E intern(E obj);
}
