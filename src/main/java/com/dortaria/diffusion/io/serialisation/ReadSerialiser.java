package com.dortaria.diffusion.io.serialisation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binary read serialisers.
 *
 * @param <V> the value type
 */
@FunctionalInterface
public interface ReadSerialiser<V> {
    /**
     * Deserialise a value.
     *
     * @param ins the input stream
     * @return the value
     * @throws IOException if the value cannot be read
     */
    V read(InputStream ins) throws IOException;
}
