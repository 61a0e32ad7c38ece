package com.dortaria.diffusion.collections;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import java8.util.function.Consumer;
import java8.util.function.Supplier;

import net.jcip.annotations.NotThreadSafe;

/**
 * An array of elements addressed directly by index, grown on demand. Absent
 * elements are {@code null}.
 *
 * <p>No safety checks.
 *
 * @param <E> the element type
 */
@NotThreadSafe
public final class ExpandableArray<E> implements Iterable<E> {
    /**
     * Initial backing array length.
     */
    private static final int INITIAL_CAPACITY = 256;
    /**
     * The elements.
     */
    private Object[] elementData;

    /**
     * Constructor.
     */
    public ExpandableArray() {
        this(INITIAL_CAPACITY);
    }

    /**
     * Increases the capacity of this array, if necessary, to ensure that it
     * can hold at least the number of elements specified by the minimum
     * capacity argument.
     *
     * @param minCapacity the desired minimum capacity
     */
    private void ensureCapacity(int minCapacity) {
        int oldCapacity = elementData.length;
        // overflow-conscious code
        if (minCapacity - oldCapacity > 0) {
            grow(minCapacity, oldCapacity);
        }
    }

    /**
     * Find the next index of a non-{@code null} element.
     *
     * @param start the start index (exclusive)
     * @return the next non-{@code null} element in the array
     * or {@code -1} if no such element exists.
     */
    private int findNext(int start) {
        final int len = elementData.length;
        int i = start;
        while (++i < len) {
            if (elementData[i] != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Grow the {@link #elementData} array by half, or to the minimum capacity
     * if that is larger.
     *
     * @param minCapacity the desired minimum capacity
     * @param oldCapacity the current capacity
     */
    private void grow(int minCapacity, int oldCapacity) {
        // Grows by half. For example, 256 becomes 384. Setting index 1000 on 256 slots goes
        // straight to 1001 because half is not enough.
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        // Also covers capacity 0, where half of nothing stays 0.
        if (newCapacity - minCapacity < 0) {
            newCapacity = minCapacity;
        }
        elementData = Arrays.copyOf(elementData, newCapacity);
    }

    /**
     * If the element is not present in the given slot, compute it and return
     * it.
     *
     * @param index the index
     * @param supplier the computation for an absent element
     * @return the required element
     */
    @SuppressWarnings("unchecked")
    public E computeIfAbsent(int index, Supplier<? extends E> supplier) {
        // A negative index is not grown for and throws on the read below.
        ensureCapacity(index + 1);
        E old = (E) elementData[index];
        if (old != null) {
            return old;
        }
        // The supplied value is stored even if it is null. The supplier then runs again on the
        // next call for this index.
        E e = supplier.get();
        elementData[index] = e;
        return e;
    }

    /**
     * Pass each non-{@code null} element to the consumer, in index order.
     *
     * @param consumer the consumer
     */
    public void forEach(Consumer<? super E> consumer) {
        // Starts from -1 because findNext treats its argument as exclusive, so index 0 is checked.
        int next = -1;
        while ((next = findNext(next)) >= 0) {
            consumer.accept(getUnchecked(next));
        }
    }

    /**
     * Get an element, respects bounds.
     *
     * @see #getUnchecked(int)
     * @param index the index
     * @return the element or {@code null}
     */
    public E get(int index) {
        if (index >= 0 && index < elementData.length) {
            return getUnchecked(index);
        }
        return null;
    }

    /**
     * Set an element, returning the old parameter.
     *
     * @param index the index
     * @param e     the new element
     * @return the old element
     */
    public E getAndSet(int index, E e) {
        // get returns null for an index past the end, and set then grows the array to hold it.
        E old = get(index);
        set(index, e);
        return old;
    }

    /**
     * Get an element, does not respect bounds.
     *
     * @see #get(int)
     * @param index the index
     * @return the element or {@code null}
     */
    @SuppressWarnings("unchecked")
    public E getUnchecked(int index) {
        // A negative index or one past the capacity throws ArrayIndexOutOfBoundsException.
        return (E) elementData[index];
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            // The iterator searches the live array at each step. Elements set ahead of it are
            // seen, and there is no concurrent modification check.
            private int next = findNext(-1);

            @Override
            public boolean hasNext() {
                return next >= 0;
            }

            @Override
            public E next() {
                if (next < 0) {
                    throw new NoSuchElementException();
                }
                final E e = getUnchecked(next);
                next = findNext(next);
                return e;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Set an element.
     *
     * @param index the index
     * @param e     the element
     */
    public void set(int index, E e) {
        ensureCapacity(index + 1);
        elementData[index] = e;
    }

    /**
     * Constructor.
     *
     * @param capacity the initial capacity
     */
    public ExpandableArray(int capacity) {
        this.elementData = new Object[capacity];
    }
}
