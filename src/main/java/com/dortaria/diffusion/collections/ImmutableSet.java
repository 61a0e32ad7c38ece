/*
 * Keeps a set as a fixed array whose length is the size and whose order is the iteration order.
 * Factories and the with/without methods build a new array, deduplicating through LinkedHashSet to
 * keep first-seen order. They return an existing instance when nothing changes. Every empty result
 * is one shared Empty instance. Lookups are linear scans, and derived sets may share a backing
 * array with the set they came from.
 */
package com.dortaria.diffusion.collections;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

import java8.util.Objects;
import java8.util.function.Consumer;
import java8.util.function.Predicate;

/**
 * An immutable {@link Set}, backed by an array. Modifying operations return a
 * new set, or this set if nothing changes.
 *
 * @param <V> the value type
 */
public class ImmutableSet<V> extends AbstractSet<V> implements Serializable {
    /**
     * Serialization id.
     */
    private static final long serialVersionUID = 6572867770359003254L;
    /**
     * The empty implementation.
     */
    private static final ImmutableSet<Object> EMPTY = new Empty();
    /**
     * The internal storage.
     */
    private final V[] array;

    /**
     * Constructor.
     *
     * @param array the immutable array
     */
    protected ImmutableSet(V[] array) {
        // Stored without copying.
        this.array = array;
    }

    /**
     * For another ImmutableSet, its backing array is returned as is and shared. Any other
     * collection's toArray result is cast, so the runtime array type is whatever toArray produced.
     */
    protected final static <V> V[] collectionToArray(Collection<? extends V> collection) {
        if (collection instanceof ImmutableSet) {
            return safeCast((ImmutableSet<? extends V>) collection).array;
        }
        @SuppressWarnings("unchecked")
        final V[] a = (V[]) collection.toArray();
        return a;
    }

    protected final static <V> V[] arrayWithout(V[] array, int index) {
        // For [a,b,c,d] and index 1, copyOf gives [a,b,c], then r.length - index = 2 elements from
        // index 2 move to index 1, giving [a,c,d]. The index must lie in 0..length-1.
        Object[] r = Arrays.copyOf(array, array.length - 1);
        System.arraycopy(array, index + 1, r, index, r.length - index);
        @SuppressWarnings("unchecked")
        final V[] a = (V[]) r;
        return a;
    }

    /**
     * Get the empty set.
     *
     * @param <V> the value type
     * @return immutable empty set
     */
    @SuppressWarnings("unchecked")
    public static <V> ImmutableSet<V> empty() {
        // Works for any V because the shared instance holds no elements.
        return (ImmutableSet<V>) EMPTY;
    }

    /**
     * Create an immutable set from a set. An immutable set is returned
     * without copying.
     *
     * @param <V>      the value type
     * @param original the original
     * @return the immutable set
     */
    public static <V> ImmutableSet<V> from(Set<? extends V> original) {
        // The size check runs before the instanceof check, so every empty input, including an
        // empty ImmutableSet, maps to the shared singleton.
        if (original.isEmpty()) {
            return empty();
        }
        if (original instanceof ImmutableSet) {
            return safeCast((ImmutableSet<? extends V>) original);
        }
        // No deduplication is needed because the input is already a Set. Elements keep the
        // original set's iteration order.
        return new ImmutableSet<>(collectionToArray(original));
    }

    /**
     * Create an immutable set from a collection, dropping duplicates.
     *
     * @param <V>        the value type
     * @param collection the collection
     * @return the immutable set
     */
    public static <V> ImmutableSet<V> from(Collection<? extends V> collection) {
        final int size = collection.size();
        if (size == 0) {
            return empty();
        }
        // One element cannot be duplicated, so the LinkedHashSet pass is skipped.
        if (size == 1) {
            return new ImmutableSet<>(collectionToArray(collection));
        }
        // LinkedHashSet drops later duplicates and keeps first-seen order: [b,a,b] becomes [b,a].
        return new ImmutableSet<>(collectionToArray(new LinkedHashSet<V>(collection)));
    }

    /**
     * Create a set from varargs.
     *
     * @param <V> the value type
     * @param vs  the values
     * @return an immutable set
     */
    @SafeVarargs
    public static <V> ImmutableSet<V> of(V... vs) {
        final int len = vs.length;
        if (len == 0) {
            return empty();
        }
        if (len == 1) {
            // The varargs array itself becomes the backing store.
            return new ImmutableSet<>(vs);
        }
        // Keeps the first occurrence of each value in argument order.
        Set<V> open = new LinkedHashSet<>(len);
        for (V v : vs) {
            open.add(v);
        }
        return new ImmutableSet<>(collectionToArray(open));
    }

    /**
     * An unchecked cast; the set is never modified, so reading it as a wider element type works.
     */
    protected static final <V> ImmutableSet<V> safeCast(ImmutableSet<? extends V> original) {
        // Force an explicit cast to whatever type we now want.
        @SuppressWarnings("unchecked")
        final ImmutableSet<V> t = (ImmutableSet<V>) original;
        return t;
    }

    /**
     * Gives subclasses the backing array itself, not a copy.
     */
    protected final V[] array() {
        return array;
    }

    /**
     * Copy the array without the elements matching the predicate.
     *
     * @param p predicate
     * @return the reduced copy, or the array itself if nothing matched
     */
    protected final V[] arrayWithout(Predicate<? super V> p) {
        // r is allocated at the first match, and i counts kept elements. Elements before the first
        // match are already in place in the copy. For [a,b,c,d] with b matching: r becomes a copy
        // at b, c goes to r[1], d goes to r[2], and the result is copyOf(r, 3) = [a,c,d].
        Object[] r = null;
        int i = 0;
        for (V v : array) {
            if (p.test(v)) {
                if (r == null) {
                    r = Arrays.copyOf(array, array.length);
                }
            }
            else {
                if (r != null) {
                    r[i] = v;
                }
                ++i;
            }
        }
        // Nothing matched, keep the array
        if (r == null) {
            // Returning the same array lets callers detect no change by reference comparison.
            return array;
        }
        @SuppressWarnings("unchecked")
        final V[] s = (V[]) Arrays.copyOf(r, i);
        return s;
    }

    protected final V[] arrayWithoutFirst(Predicate<? super V> p) {
        // Only the first matching element is removed; later matches stay.
        int index = 0;
        while (index < array.length) {
            if (p.test(array[index])) {
                return arrayWithout(array, index);
            }
            ++index;
        }
        return array;
    }

    @Override
    public boolean contains(Object o) {
        // Objects.equals lets both a null element and a null argument be compared without an
        // exception.
        for (Object v : array) {
            if (Objects.equals(v, o)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<V> iterator() {
        return new Iterator<V>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < array.length;
            }

            @Override
            public V next() {
                // The index advances before the bound check, so a failing call still moves it past
                // the end.
                int i = index++;
                if (i >= array.length) {
                    throw new NoSuchElementException();
                }
                return array[i];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public Object[] toArray() {
        // A copy, so changes to the returned array do not reach the set.
        return Arrays.copyOf(array, array.length);
    }

    public ImmutableSet<V> with(V value) {
        // An existing value returns this set unchanged; otherwise the value is appended, e.g.
        // {a,b}.with(c) gives [a,b,c].
        if (contains(value)) {
            return this;
        }
        int newSize = array.length + 1;
        V[] r = Arrays.copyOf(array, newSize);
        r[array.length] = value;
        return new ImmutableSet<>(r);
    }

    public ImmutableSet<V> withAll(Collection<? extends V> collection) {
        // When every element is already present, nothing changes. Otherwise this set's elements
        // come first, followed by the new ones in the collection's order.
        if (containsAll(collection)) {
            return this;
        }
        Set<V> temporary = new LinkedHashSet<>(size() + collection.size());
        temporary.addAll(this);
        temporary.addAll(collection);
        return new ImmutableSet<>(collectionToArray(temporary));
    }

    public ImmutableSet<V> without(V value) {
        // Removes at most one element: the first one equal to value.
        return withoutFirst((V v) -> v.equals(value));
    }

    public ImmutableSet<V> withoutFirst(Predicate<? super V> p) {
        final V[] r = arrayWithoutFirst(p);
        // Reference equality shows whether arrayWithoutFirst removed anything.
        if (r == array) {
            return this;
        }
        return new ImmutableSet<>(r);
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // A too-small array is replaced by a new one of a's runtime type. Otherwise AbstractSet
        // fills a.
        if (a.length < array.length) {
            @SuppressWarnings("unchecked")
            final T[] t = (T[]) Arrays.copyOf(array, array.length, a.getClass());
            return t;
        }
        return super.toArray(a);
    }

    public ImmutableSet<V> without(Predicate<? super V> p) {
        // Removes every matching element, unlike withoutFirst.
        final V[] r = arrayWithout(p);
        if (r == array) {
            return this;
        }
        return new ImmutableSet<>(r);
    }

    /**
     * Empty implementation.
     */
    private static final class Empty extends ImmutableSet<Object> {
        private static final long serialVersionUID = -8322723896851598648L;

        private Empty() {
            // A zero-length array, so the inherited array-based methods also see size 0.
            super(new Object[0]);
        }

        @Override
        public boolean contains(Object o) {
            // Nothing to find ever here!
            return false;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Only an empty collection is contained in the empty set.
            return collection.isEmpty();
        }

        /**
         * Only checks the action for null; there is nothing to visit.
         */
        public void forEach(Consumer<Object> action) {
            Objects.requireNonNull(action);
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Iterator<Object> iterator() {
            return Collections.emptyIterator();
        }

        /**
         * Nothing can be removed, so this always returns false after the null check.
         */
        public boolean removeIf(Predicate<Object> filter) {
            Objects.requireNonNull(filter);
            return false;
        }

        @Override
        public Spliterator<Object> spliterator() {
            return Spliterators.emptySpliterator();
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public <T> T[] toArray(T[] a) {
            if (a.length > 0) {
                // Per the Collection.toArray contract, the slot after the last element is set to
                // null; with no elements that slot is index 0.
                a[0] = null;
            }
            return a;
        }
    }
}
