package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.io.IOException;
import java.nio.ByteBuffer;

import java8.util.concurrent.CompletableFuture;

/**
 * A channel written from the multiplexer thread without blocking.
 */
public interface NonBlockingWritableNetworkChannel {

    /**
     * @param pool the pool to take the buffer from
     * @param size the bytes the buffer must hold
     * @return a buffer to fill and pass to a write method
     */
    ByteBuffer bufferForWriting(DirectByteBufferPool pool, int size);

    /**
     * Close the channel.
     */
    void close();

    /**
     * @param executor runs the flush when the socket is writable
     * @return completes when any remaining data has been written
     */
    CompletableFuture<Integer> flushWhenWriteReady(MultiplexerExecutor executor);

    /**
     * @return true if the channel is encrypted
     */
    boolean isSecure();

    /**
     * Shut down the output after any remaining data is written.
     *
     * @param pool the buffer pool
     * @param executor runs the pending writes
     * @return completes when the output is shut down
     */
    CompletableFuture<Integer> nonBlockingCloseOutbound(DirectByteBufferPool pool, MultiplexerExecutor executor);

    /**
     * Write a buffer, finishing later if the socket is full.
     *
     * @param buffer the data, owned by the channel from now on
     * @param pool the pool the buffer came from
     * @param executor runs the remaining writes
     * @return completes when the buffer is written
     */
    CompletableFuture<Integer> nonBlockingWrite(ByteBuffer buffer, DirectByteBufferPool pool, MultiplexerExecutor executor);

    /**
     * Write as much of a buffer as the socket takes now.
     *
     * @param buffer the data, owned by the channel from now on
     * @param pool the pool the buffer came from
     * @return true if it was all written
     * @throws IOException if the write fails
     */
    boolean nonBlockingWriteImmediate(ByteBuffer buffer, DirectByteBufferPool pool) throws IOException;
}
