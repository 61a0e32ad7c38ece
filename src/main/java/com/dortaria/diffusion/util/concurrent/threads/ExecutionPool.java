package com.dortaria.diffusion.util.concurrent.threads;

/**
 * A pool of threads that runs the tasks submitted with the same key one at a time, in the order
 * they were submitted.
 */
public interface ExecutionPool {

    /**
     * Run a task.
     *
     * @param key the key; tasks with equal keys run in order on the same thread
     * @param task the task
     */
    void execute(Object key, Runnable task);
}
