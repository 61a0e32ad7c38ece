package com.dortaria.diffusion.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.function.Function;

import net.jcip.annotations.ThreadSafe;

/**
 * Cache implementation where entries last forever.
 *
 * @param <K>
 *            the type of keys maintained by this cache
 * @param <V>
 *            the type of mapped values
 */
@ThreadSafe
public class SimpleCache<K, V> implements Cache<K, V> {
    /**
     * Entries are never removed, so the map grows with every distinct key stored.
     */
    private final Map<K, V> cached = new ConcurrentHashMap<>();

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> func) {
        // The map's computeIfAbsent runs func at most once per key even under concurrent callers;
        // func::apply adapts the java8.util Function to the map's function type.
        return cached.computeIfAbsent(key, func::apply);
    }

    @Override
    public V get(K key) {
        return cached.get(key);
    }

    @Override
    public void put(K key, V value) {
        // ConcurrentHashMap rejects null keys and values with NullPointerException.
        cached.put(key, value);
    }

}
