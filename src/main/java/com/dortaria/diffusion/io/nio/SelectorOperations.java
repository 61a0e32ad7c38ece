package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import java8.util.function.Consumer;

/**
 * Operations on the selector thread that watches a set of socket channels.
 */
public interface SelectorOperations {

    /**
     * Stop watching a channel.
     *
     * @param channel the channel
     */
    void cancel(SocketChannel channel);

    /**
     * Run an action on the selector thread.
     *
     * @param action the action, given the selector
     */
    void request(Consumer<Selector> action);

    /**
     * Report the channel to its read handler when it is next readable.
     *
     * @param channel the channel
     */
    void registerForRead(SocketChannel channel);

    /**
     * Run a callback once when the channel is next writable.
     *
     * @param channel the channel
     * @param onWritable the callback
     */
    void registerForWrite(SocketChannel channel, Runnable onWritable);

    /**
     * Start reading a handler's channel. Bytes already read are handled first.
     *
     * @param pool the pool that runs the handler, keyed by its affinity key
     * @param bufferSize the size of the read buffer
     * @param handler the handler
     * @param initialBuffer bytes read before, ready to be handled, or null
     */
    void registerForInitialRead(ExecutionPool pool, int bufferSize, ReadChannelHandler handler, ByteBuffer initialBuffer);
}
