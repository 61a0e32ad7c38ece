package com.dortaria.diffusion.io.serialisation;

import java.util.Collection;

/**
 * The serialisers known to a session or server, looked up by class.
 */
public interface SerialisationContext {

    /**
     * Look up a serialiser.
     *
     * @param serialiserClass the exact class of the serialiser
     * @param <V> the value type
     * @return the registered instance
     * @throws IllegalArgumentException if none is registered
     */
    <V> Serialiser<V> getInstance(Class<? extends Serialiser<V>> serialiserClass);

    /**
     * @return all registered serialisers
     */
    Collection<Serialiser<?>> serialisers();
}
