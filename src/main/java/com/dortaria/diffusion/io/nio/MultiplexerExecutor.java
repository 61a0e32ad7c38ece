package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

/**
 * Runs tasks on a multiplexer thread.
 */
public interface MultiplexerExecutor {

    /**
     * Queue a task to run on the multiplexer thread.
     *
     * @param task the task
     */
    void executeInMultiplexer(Task task);

    /**
     * A task run on the multiplexer thread.
     */
    @FunctionalInterface
    interface Task {
        /**
         * @param pool the multiplexer's buffer pool
         */
        void execute(DirectByteBufferPool pool);
    }
}
