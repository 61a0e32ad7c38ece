package de.eltatro.network.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Custom background runner that executes a [Runnable] object in one of the background threads of a [ExecutorService].
 */
object CBBackgroundRunner {
    /**
     * The pool size is fixed from the processor count read when the object first loads.
     */
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    private val executor: ExecutorService = Executors.newFixedThreadPool(CPU_COUNT)

    /**
     * Executes the runnable parameter in a background thread.
     *
     * @param runnable that does the actual execution.
     */
    fun executeNow(runnable: Runnable) {
        // Returns at once, and tasks beyond the pool size wait in an unbounded queue.
        executor.execute(runnable)
    }
}
