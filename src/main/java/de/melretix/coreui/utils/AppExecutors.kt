/*
 * Holds process-wide executors: a three-thread background pool and one bound to the main looper.
 */
package de.melretix.coreui.utils

import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal object AppExecutors {
  @JvmStatic
  val backgroundExecutor: Executor = Executors.newFixedThreadPool(3)
  @JvmStatic
  val uiExecutor = ViewExecutor(Looper.getMainLooper())
}
