package com.dortaria.diffusion.io.serialisation;

import java.io.OutputStream;

/**
 * Binary write serialisers.
 *
 * @param <V> the value type
 */
@FunctionalInterface
public interface WriteSerialiser<V> {
    /**
     * Serialise a value.
     *
     * @param outs the output stream
     * @param value the value to be serialised
     */
    void write(OutputStream outs, V value);
}
