/*
 * Hands out direct buffers, reusing a released one whose capacity covers the request or else
 * allocating a new one. The free list is only touched while holding the pool's lock.
 */
package com.dortaria.diffusion.utils.bytebuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.ThreadSafe;

/**
 * A {@link DirectByteBufferPool} that keeps released buffers for reuse.
 */
@ThreadSafe
public final class MultiplexerByteBufferPool implements DirectByteBufferPool {

    private static final int MAXIMUM_POOLED = 16;

    private final List<ByteBuffer> free = new ArrayList<>();

    @Override
    public synchronized ByteBuffer provide(int size) {
        // The scan runs newest first, so a 100-byte request takes the most recently released
        // buffer holding 100 or more bytes, even a far larger one.
        for (int i = free.size() - 1; i >= 0; i--) {
            final ByteBuffer buffer = free.get(i);
            if (buffer.capacity() >= size) {
                free.remove(i);
                buffer.clear();
                buffer.limit(size);
                return buffer;
            }
        }
        return ByteBuffer.allocateDirect(size);
    }

    @Override
    public synchronized void release(ByteBuffer buffer) {
        // Heap buffers, and any buffer released while 16 are already pooled, are dropped for the
        // garbage collector.
        if (buffer.isDirect() && free.size() < MAXIMUM_POOLED) {
            free.add(buffer);
        }
    }

    @Override
    public synchronized void destroy() {
        free.clear();
    }
}
