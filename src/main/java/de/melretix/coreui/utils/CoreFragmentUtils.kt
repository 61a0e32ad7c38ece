/*
 * Builds fragment argument bundles, each tagged with an INSTANCE_ID string from a process-wide
 * counter starting at zero.
 */
package de.melretix.coreui.utils

import android.os.Bundle
import java.util.concurrent.atomic.AtomicLong

object CoreFragmentUtils {

  private val idCounter = AtomicLong(0L)

  private fun nextInstanceId(): String {
    return idCounter.getAndIncrement().toString()
  }

  fun createArguments(): Bundle {
    val args = Bundle()

    args.putString("INSTANCE_ID", nextInstanceId())

    return args
  }
}
