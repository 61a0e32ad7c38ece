/*
 * Click listener that ignores any click arriving less than debounceMillis after the last accepted
 * one. Only accepted clicks update lastClickTime, so taps at 0 and 400 ms run the action once.
 */
package de.melretix.coreui.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var debounceMillis: Long = 1000L,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
