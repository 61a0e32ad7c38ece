package com.dortaria.diffusion.cache;

import java8.util.function.Function;

/**
 * Generic cache.
 *
 * @param <K>
 *            the type of keys maintained by this cache
 * @param <V>
 *            the type of mapped values
 */
public interface Cache<K, V> {
    /**
     * Returns the value for the key, computing it with func and storing it when no value is held.
     */
    V computeIfAbsent(K key, Function<? super K, ? extends V> func);

    V get(K key);

    void put(K key, V value);
}
