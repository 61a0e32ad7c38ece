package com.dortaria.diffusion.io.serialisation;

/**
 * Binary serialisers, reading and writing one value type.
 *
 * @param <V> the value type
 */
public interface Serialiser<V> extends ReadSerialiser<V>, WriteSerialiser<V> {
}
