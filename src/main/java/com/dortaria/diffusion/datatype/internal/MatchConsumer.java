package com.dortaria.diffusion.datatype.internal;

/**
 * Receives the match items of a binary delta.
 */
@FunctionalInterface
public interface MatchConsumer {

    /**
     * @param start the start of the range copied from the old value
     * @param length the length of the range
     */
    void accept(int start, int length);
}
