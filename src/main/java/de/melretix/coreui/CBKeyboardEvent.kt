/*
 * Tracks the soft keyboard by listening to global layouts of an activity's decor view. It pads a
 * content view so the content stays above the keyboard. startListening begins tracking and
 * stopListening ends it. On each layout pass it compares the screen height with the bottom of the
 * visible window frame. It tells the listener only about changes between shown and hidden.
 */
package de.melretix.coreui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class CBKeyboardEvent(act: Activity, contentView: View, private val listener: KeyboardListener) {

    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    private val decorView: View = act.window.decorView

    private val visibleFrame = Rect()
    private var keyboardVisible = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        visibleFrame.setEmpty()
        decorView.getWindowVisibleDisplayFrame(visibleFrame)

        val screenHeight = decorView.context.resources.displayMetrics.heightPixels
        // Example: with a screen height of 2000 and a visible bottom of 1200, keyboardHeight is
        // 800, so the bottom padding becomes 800.
        val keyboardHeight = screenHeight - visibleFrame.bottom

        if (keyboardHeight > 0) {
            // setPadding sets left, top and right to 0. The check skips a padding change, and the
            // layout that follows it, when the value already matches.
            if (contentView.paddingBottom != keyboardHeight) {
                contentView.setPadding(0, 0, 0, keyboardHeight)
            }
            // The keyboardVisible flag makes each callback fire once per change, not on every
            // layout pass.
            if(!keyboardVisible) {
                keyboardVisible = true
                listener.onKeyboardShown()
            }
        } else {
            if (contentView.paddingBottom != 0) {
                contentView.setPadding(0, 0, 0, 0)
            }
            if(keyboardVisible) {
                keyboardVisible = false
                listener.onKeyboardHidden()
            }
        }
    }

    fun stopListening() {
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    fun startListening() {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
}
