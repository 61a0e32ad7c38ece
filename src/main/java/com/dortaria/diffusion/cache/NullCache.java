package com.dortaria.diffusion.cache;

import java8.util.function.Function;

/**
 * An implementation that doesn't actually do any caching.
 *
 * @param <K>
 *            the type of keys maintained by this cache
 * @param <V>
 *            the type of mapped values
 */
public class NullCache<K, V> implements Cache<K, V> {
    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> func) {
        // Nothing is stored, so func runs on every call and get always returns null.
        return func.apply(key);
    }

    @Override
    public V get(K key) {
        // Always null, since put keeps nothing.
        return null;
    }

    @Override
    public void put(K key, V value) {
    }
}
