package com.dortaria.diffusion.utils.listener;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jcip.annotations.ThreadSafe;

/**
 * An implementation of Listener Support that is backed by a
 * {@link CopyOnWriteArrayList}.
 *
 * @param <T> Type of listener
 */
@ThreadSafe
public final class COWListListenerSupport<T>
        extends AbstractListenerSupport<T> {

    /**
     * The listeners.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<T>();

    @Override
    public void add(T listener) {
        listeners.add(listener);
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    protected Collection<T> cloneListenerList() {
        // The live list is returned without copying. CopyOnWriteArrayList iterators work on a
        // snapshot, so concurrent add or remove does not disturb an iteration.
        return listeners;
    }

    @Override
    public void remove(T listener) {
        // add allows duplicates, so removal repeats until every occurrence is gone.
        while (listeners.remove(listener)) {
            // no-op
        }
    }

}
