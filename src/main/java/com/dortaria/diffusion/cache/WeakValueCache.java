package com.dortaria.diffusion.cache;

import com.dortaria.diffusion.util.concurrent.scheduled.Periodic;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import java8.util.Objects;
import java8.util.function.Function;

import net.jcip.annotations.ThreadSafe;

/**
 * A concurrent, thread safe weak cache where the values are only held weakly.
 * When the value is garbage collected its corresponding key-value pair is
 * removed. This can be used to construct memoization caches of functions with
 * large memory overheads but whose memory occupied could be reclaimed to avoid
 * memory leaks.
 * <p>
 * This cache implementation uses weakly reachable references to the cached
 * objects, so garbage collection of objects that are not otherwise reachable in
 * the system can clear them up.
 * <p>
 * Dead references are removed from the cache by the periodic task returned by
 * {@link #getPeriodicTask()}. Periodic clean up will not necessarily remove all
 * dead references, so {@link #clean} is also run on every fixed number of
 * {@link #put} calls. To ensure cleaning does not happen too frequently,
 * thresholding is applied so that the cache cleans dead references at most once
 * for every doubling of its size. To observe this behaviour {@link #size()}
 * method was exposed.
 *
 * @param <K>
 *            the type of keys maintained by this cache
 * @param <V>
 *            the type of mapped values
 */
@ThreadSafe
public final class WeakValueCache<K, V> implements Cache<K, V>, Periodic {
    /**
     * Initial capacity 1000, load factor 0.75, concurrency level 4. Values are held weakly, so an
     * entry outlives its value until clean removes it.
     */
    private final ConcurrentMap<K, KeyReference<K, V>> cache =
            new ConcurrentHashMap<>(1000, 0.75f, 4);
    /**
     * Every KeyReference is registered here, so once its value is collected the reference appears
     * on this queue for clean to drain.
     */
    private final ReferenceQueue<V> deadQueue = new ReferenceQueue<>();
    private final AtomicInteger putCount = new AtomicInteger();

    /**
     * Size above which a put-triggered clean runs; starts at 1024 and only ever doubles.
     */
    private volatile long flushOnPutThreshold = 1 << 10;

    private final long cleanPeriodMillis;

    public WeakValueCache(long cleanPeriodMillis) {
        this.cleanPeriodMillis = cleanPeriodMillis;
    }

    /**
     * Every once in a while, this will infrequently lock a section on the cache
     * to perform clean up while it is already live and without occupying any
     * addition resource to perform the clean up, which is sufficient as long as
     * this isn't frequent.
     */
    private void adjustThreshold() {
        // Masking the low ten bits makes the size check run on every 1024th put, and the cycle
        // keeps going when the counter wraps past Integer.MAX_VALUE.
        if ((putCount.incrementAndGet() & (1024 - 1)) == 0) {
            int size = size();
            // Example: 3000 entries against a threshold of 1024 triggers a clean; if 1400 remain,
            // that is not above 1500 and the threshold stays; if 2800 remain, it becomes 2048.
            if (size > flushOnPutThreshold) {
                clean();
                // Double the threshold unless cleaning at least halved the size.
                if (size() > size >> 1) {
                    flushOnPutThreshold <<= 1;
                }
            }
        }
    }

    /**
     * Removes all dead references from the cache.
     */
    private void clean() {
        Reference<? extends V> r;
        while ((r = deadQueue.poll()) != null) {
            // The cast holds because every reference registered with deadQueue is a KeyReference
            // made in put.
            KeyReference<K, V> ref = (KeyReference<K, V>) r;
            cache.remove(ref.key, ref);
        }
    }

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> func) {
        // A null here means either no entry or a collected value; both lead to recomputing.
        V value = get(key);
        if (value != null) {
            return value;
        }
        // Not atomic: callers that miss together may each run func, and the last put stays in the
        // map.
        value = func.apply(key);
        put(key, value);
        // The caller's strong reference is what keeps the value alive; the cache holds it only
        // weakly.
        return value;
    }

    @Override
    public V get(K key) {
        // A dead entry still maps to a reference whose get returns null until clean removes it.
        WeakReference<V> ref = cache.get(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * @return the period and the task for removing dead references.
     */
    @Override
    public Pair<Long, Runnable> getPeriodicTask() {
        final WeakValueCache<K, V> cache = this;
        // The task only drains the dead queue; the period is in milliseconds, as passed to the
        // constructor.
        return Pair.of(cleanPeriodMillis, () -> {
            cache.clean();
        });
    }

    @Override
    public void put(K key, V value) {
        // Replacing an entry leaves the old reference to be queued when its value is collected.
        cache.put(key, new KeyReference<>(key, Objects.requireNonNull(value,
                "Null values may not be cached"), deadQueue));
        // Counted after the insert, so the size check includes this entry.
        adjustThreshold();
    }

    /**
     * @return number of entries in the cache. It may include dead entries but
     *         live entries are always present.
     */
    int size() {
        return cache.size();
    }

    /**
     * In order to safely manipulate the cache we need a {@link WeakReference}
     * and the key. The former is required to be notified when the value is no
     * longer part of the cache from the reference queue, and the latter to save
     * us from walking over the entire cache in order to remove the entry.
     *
     * @param <K>
     *            the type of keys maintained by this cache
     * @param <V>
     *            the type of mapped values
     */
    private static class KeyReference<K, V> extends WeakReference<V> {
        private final K key;

        KeyReference(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }
}
