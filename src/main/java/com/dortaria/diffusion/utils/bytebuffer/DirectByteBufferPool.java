package com.dortaria.diffusion.utils.bytebuffer;

import java.nio.ByteBuffer;

/**
 * A pool of direct byte buffers.
 */
public interface DirectByteBufferPool {

    /**
     * @param size the number of bytes required
     * @return a cleared buffer whose limit is {@code size}
     */
    ByteBuffer provide(int size);

    /**
     * Return a buffer to the pool. The caller must not use it afterwards.
     *
     * @param buffer a buffer obtained from {@link #provide(int)}
     */
    void release(ByteBuffer buffer);

    /**
     * Drop the pooled buffers.
     */
    void destroy();
}
