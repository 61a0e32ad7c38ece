/*
 * Runs submitted tasks on one shared pool of two threads; further tasks wait in the pool's queue.
 */
package de.melretix.core.utilities

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CBThreadUtil {

    private val executor: ExecutorService = Executors.newFixedThreadPool(2)

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
