package com.dortaria.diffusion.collections;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.Spliterator;
import java.util.Spliterators;

import java8.util.Objects;
import java8.util.function.Consumer;
import java8.util.function.Predicate;

/**
 * An immutable {@link SortedSet} implementation.
 *
 * @param <V> The element type
 */
public class ImmutableSortedSet<V>
        extends ImmutableSet<V>
        implements SortedSet<V> {

    private static final long serialVersionUID = -3298810119747018748L;

    /**
     * One shared empty instance serves every element type. The unchecked cast in empty() is
     * harmless because it holds no elements.
     */
    private static final ImmutableSortedSet<Object> EMPTY = new Empty();

    @SuppressWarnings("unchecked")
    public static <V> ImmutableSortedSet<V> empty() {
        return (ImmutableSortedSet<V>) EMPTY;
    }

    /**
     * Natural ordering is used: all elements of the set must implement {@link Comparable}.
     * <p>
     * N.B. If the set is already an {@link ImmutableSortedSet}, it is
     * returned as is, ie, it is not resorted.
     */
    @SuppressWarnings("unchecked")
    public static <V> ImmutableSortedSet<V> from(final Set<? extends V> set) {
        // Tested before the instanceof check, so an empty argument always yields the shared empty
        // instance.
        if (set.isEmpty()) {
            return empty();
        }
        if (set instanceof ImmutableSortedSet) {
            return (ImmutableSortedSet<V>) set;
        }
        return new ImmutableSortedSet<>(toSortedArray(set));
    }

    /**
     * Sorted natural ordering is used: all elements of
     * the array must implement {@link Comparable}.
     */
    @SafeVarargs
    public static <V> ImmutableSortedSet<V> of(V... array) {
        final int length = array.length;
        if (length == 0) {
            return empty();
        } else if (length == 1) {
            // One element is already sorted and distinct, so no sort is done. This also means it
            // is not checked for being Comparable.
            return new ImmutableSortedSet<>(array);
        }
        // The HashSet drops duplicates (by equals and hashCode) before sorting. Binary search and
        // equals below rely on the backing array holding distinct elements.
        final Set<V> set = new HashSet<>(length);
        for (final V v : array) {
            set.add(v);
        }
        return new ImmutableSortedSet<>(toSortedArray(set));
    }

    /**
     * Natural ordering is used: all elements must implement {@link Comparable}.
     */
    @SuppressWarnings("unchecked")
    private static <V> V[] toSortedArray(final Set<? extends V> set) {
        final Object[] array = ImmutableSet.collectionToArray(set);
        // Sorts by natural ordering. This throws ClassCastException if an element is not
        // Comparable, and NullPointerException on a null element.
        Arrays.sort(array);
        return (V[]) array;
    }

    /**
     * The collection is sorted using the natural ordering: all collection elements must
     * implement {@link Comparable}.
     */
    public static <V> ImmutableSortedSet<V> from(final Collection<? extends V> collection) {
        final int size = collection.size();
        if (size == 0) {
            return empty();
        } else if (size == 1) {
            return new ImmutableSortedSet<>(ImmutableSet.collectionToArray(collection));
        }
        // Copied into a HashSet so that duplicates in the collection collapse to one element.
        return new ImmutableSortedSet<>(toSortedArray(new HashSet<>(collection)));
    }

    @Override
    public boolean contains(final Object e) {
        // Valid only because the backing array is sorted by natural ordering. An argument of an
        // incompatible type can throw ClassCastException.
        return Arrays.binarySearch(array(), e) >= 0;
    }

    /**
     * @param collection the elements to look for
     * @return True if all elements of <code>collection</code> are in this set.
     */
    @Override
    public boolean containsAll(final Collection<?> collection) {
        // Both arrays are sorted by the same natural ordering, so one forward pass suffices and i
        // never moves back. For example, this [1,3,5] with [3,5]: 3 is found at i=1, then 5 at
        // i=2, giving true. With [2], the scan runs off the end, giving false.
        if (collection instanceof ImmutableSortedSet) {
            final V[] thisArray = array();
            int i = 0;
            for (final Object e : collection) {
                do {
                    if (i == thisArray.length) {
                        return false;
                    }
                } while (!e.equals(thisArray[i++]));
            }
            return true;
        } else {
            return super.containsAll(collection);
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof ImmutableSortedSet) {
            // Two sorted, distinct arrays are element-wise equal exactly when the sets are equal.
            return Arrays.equals(array(), ((ImmutableSortedSet<?>) obj).array());
        } else {
            return super.equals(obj);
        }
    }


    /**
     * @return The first (lowest) element currently in this sorted set
     * @throws NoSuchElementException if this set is empty
     */
    @Override
    public final V first() {
        if (isEmpty()) {
            throw new NoSuchElementException();
        }
        return array()[0];
    }
    @Override
    public final Comparator<? super V> comparator() {
        // Null is the SortedSet convention for natural ordering.
        return null;
    }

    /**
     * @return The last (highest) element in this sorted set
     * @throws NoSuchElementException if this set is empty
     */
    @Override
    public final V last() {
        if (isEmpty()) {
            throw new NoSuchElementException();
        }
        final V[] array = array();
        return array[array.length-1];
    }

    /**
     * Takes advantage of the fact that we are sorted, and doesn't do any work if the
     * range is the entire set.
     * @param fromElement - low endpoint (inclusive)
     * @param toElement - high endpoint (exclusive)
     * @return <code>this</code> if the range is the entire set, otherwise an immutable snapshot of the
     * elements in the range [fromElement,toElement).
     */
    @SuppressWarnings("unchecked")
    @Override
    public final SortedSet<V> subSet(final V fromElement, final V toElement) {
        final V[] array = array();
        // An absent key gives -(insertion point)-1, which is turned into the index of the first
        // element not less than the key. For example, in [10,20,30], key 15 gives -2, and -(-2)-1
        // = 1.
        int from = Arrays.binarySearch(array, fromElement);
        if (from < 0) {
            from = -from - 1;
        }
        int to = Arrays.binarySearch(array, toElement);
        if (to < 0) {
            to = -to - 1;
        }
        if (from > to) {
            throw new IllegalArgumentException("fromElement > toElement");
        }
        // An equal pair of bounds covers no element.
        if (from == to) {
            return empty();
        }
        if (from == 0 && to == array.length) {
            return this;
        }

        // The new array has the backing array's component type, so its runtime type is kept.
        final V[] subset = (V[]) Array.newInstance(array.getClass().getComponentType(), to-from);
        System.arraycopy(array, from, subset, 0, subset.length);
        return new ImmutableSortedSet<>(subset);
    }

    /**
     * Return a new snapshot set, starting at (inclusive) <code>fromElement</code>.
     * Takes advantage of the fact that we are sorted, and doesn't do any work if the
     * range is the entire set.
     * @param fromElement - start of range (inclusive)
     * @return <code>this</code> if the range is the entire set, otherwise an immutable snapshot of the elements
     * from <code>fromElement</code> (inclusive) to the end of this set.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final SortedSet<V> tailSet(final V fromElement) {
        final V[] array = array();
        int i = Arrays.binarySearch(array, fromElement);
        if (i < 0) {
            i = -i-1;
        }
        // The start is past the last element, so nothing is selected.
        if (i == array.length) {
            return empty();
        }
        if (i == 0) {
            return this;
        }

        final V[] subset = (V[]) Array.newInstance(array.getClass().getComponentType(), array.length-i);
        System.arraycopy(array, i, subset, 0, subset.length);
        return new ImmutableSortedSet<>(subset);
    }
    /**
     * we make the constructor private to avoid accidentally passing it an array that hasn't been sorted.
     * @param array Sorted array
     */
    private ImmutableSortedSet(final V[] array) {
        super(array);
    }

    /**
     * <br>This method <strong>does not</strong> resort the set.
     * @param from The high end point. The set returned will include all members up to, but
     * not including this element.
     * @return <code>this</code> set if the range is the entire set, otherwise
     * an immutable snapshot of the set of all elements less than <code>from</code>
     * or the empty set if no element is less than <code>from</code>.
     */
    @Override
    public final ImmutableSortedSet<V> headSet(final V from) {
        final V[] array = array();
        int i = Arrays.binarySearch(array, from);
        if (i < 0) {
            i = -i-1;
        }
        // No element is less than the bound.
        if (i == 0) {
            return empty();
        }
        if (i == array.length) {
            return this;
        }
        // copyOf keeps the runtime component type and the sorted order of the prefix.
        return new ImmutableSortedSet<>(Arrays.copyOf(array, i));
    }

    /**
     * <br>This method <strong>does not</strong> resort the set.
     * @param e the element to add
     * @return <code>this</code> set if <code>e</code> is present, otherwise
     * an immutable snapshot of the this set including <code>e</code>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final ImmutableSortedSet<V> with(final V e) {
        final V[] array = array();
        int i = Arrays.binarySearch(array, e);
        if (i >= 0) {
            return this;
        }
        // i is the insertion point that keeps the array sorted.
        i = -i - 1;

        // Worked example: [10,30] with e=20 gives i=1. copyOf gives [10,30,null], the shift gives
        // [10,30,30], and the store gives [10,20,30].
        final V[] newArray = Arrays.copyOf(array, array.length + 1);
        System.arraycopy(array, i, newArray, i + 1, newArray.length - i - 1);
        newArray[i] = e;

        return new ImmutableSortedSet<>(newArray);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final ImmutableSortedSet<V> withAll(final Collection<? extends V> collection) {
        // Nothing new to add, which also covers an empty collection, so this set is returned
        // unchanged.
        if (containsAll(collection)) {
            return this;
        }

        final Set<V> set = new HashSet<>(size() + collection.size());
        set.addAll(this);
        set.addAll(collection);

        // The union is rebuilt through a HashSet and re-sorted, so the constructor still receives
        // a sorted, distinct array.
        return new ImmutableSortedSet<>(toSortedArray(set));
    }

    @Override
    public final ImmutableSortedSet<V> withoutFirst(final Predicate<? super V> filter) {
        final V[] newArr = arrayWithoutFirst(filter);
        // The same array reference coming back is taken to mean nothing was removed, so this set
        // is kept.
        return newArr == array() ? this : new ImmutableSortedSet<>(newArr);
    }

    @Override
    public final ImmutableSortedSet<V> without(final V e) {
        final V[] array = array();
        final int index = Arrays.binarySearch(array, e);
        if (index < 0) {
            return this;
        }
        // Removing one element from a sorted array leaves it sorted.
        final V[] without = ImmutableSet.arrayWithout(array, index);
        return new ImmutableSortedSet<>(without);
    }

    @Override
    public final ImmutableSortedSet<V> without(final Predicate<? super V> filter) {
        final V[] newArr = arrayWithout(filter);
        return newArr == array() ? this : new ImmutableSortedSet<>(newArr);
    }


    /**
     * Answers its queries directly from constants instead of searching the zero-length backing
     * array.
     */
    private static final class Empty extends ImmutableSortedSet<Object> {
        private static final long serialVersionUID = -211973730908994093L;

        private Empty() {
            super(new Object[0]);
        }

        @Override
        public Iterator<Object> iterator() {
            return Collections.emptyIterator();
        }

        @Override
        public Spliterator<Object> spliterator() {
            return Spliterators.emptySpliterator();
        }

        public void forEach(final Consumer<Object> consumer) {
            Objects.requireNonNull(consumer);
        }

        public boolean removeIf(final Predicate<Object> filter) {
            Objects.requireNonNull(filter);
            return false;
        }

        @SuppressWarnings("SuspiciousToArrayCall")
        @Override
        public <T> T[] toArray(final T[] a) {
            // Per the Collection.toArray contract, the slot after the last element is set to null
            // when the given array is larger than the set.
            if (a.length > 0) {
                a[0] = null;
            }
            return a;
        }

        @Override
        public boolean contains(final Object e) {
            return false;
        }

        @Override
        public boolean containsAll(final Collection<?> collection) {
            // An empty set contains every element of an empty collection only.
            return collection.isEmpty();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public int size() {
            return 0;
        }
    }
}
