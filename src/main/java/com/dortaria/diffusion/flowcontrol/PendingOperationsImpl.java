/*
 * Keeps the count of pending operations in one AtomicInteger, so concurrent increments and
 * decrements are never lost.
 */
package com.dortaria.diffusion.flowcontrol;

import java.util.concurrent.atomic.AtomicInteger;

import net.jcip.annotations.ThreadSafe;

/**
 * A thread-safe counter for pending operations.
 */
@ThreadSafe
public final class PendingOperationsImpl implements PendingOperations {
    private final AtomicInteger pendingOperationCount = new AtomicInteger();

    @Override
    public void decrement() {
        this.pendingOperationCount.decrementAndGet();
    }

    @Override
    public int getCount() {
        // A snapshot; other threads may change it immediately afterwards.
        return this.pendingOperationCount.get();
    }

    @Override
    public void increment() {
        this.pendingOperationCount.incrementAndGet();
    }
}
