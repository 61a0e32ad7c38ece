package com.dortaria.diffusion.collections;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.jcip.annotations.ThreadSafe;

/**
 * This implementation delegates to a {@link java.util.WeakHashMap} for storing the
 * canonical elements. As with {@link WeakHashMap} garbage collection may occur at unpredictable
 * moments, and elements will be dropped from the set when they are no longer referenced.
 *
 * <p><i>This map is not a general-purpose <tt>Set</tt> implementation!</i>
 *
 * @param <E> the element type
 */
@ThreadSafe
public final class WeakInternSet<E> implements InternSet<E> {
    /**
     * Keys are held weakly by the map. Each value is a WeakReference to the same object, because a
     * strong value would keep its key reachable and the entry would never be dropped.
     */
    private final Map<E,WeakReference<E>> set;

    public WeakInternSet() {
        this(1024, 0.75f);
    }

    public WeakInternSet(final int initialCapacity, final float loadFactor) {
        set = new WeakHashMap<>(initialCapacity, loadFactor);
    }

    @Override
    public synchronized E intern(final E obj) {
        // Null is never stored; it is returned as is.
        if (obj == null) {
            return null;
        }
        final WeakReference<E> ref = set.get(obj);
        // The referent may already have been collected. A cleared reference counts as absent, and
        // obj replaces it.
        final E existing = ref == null ? null : ref.get();
        if (existing != null) {
            return existing;
        }

        set.put(obj, new WeakReference<>(obj));
        return obj;
    }
}
