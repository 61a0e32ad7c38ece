package de.melretix.coreui.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard and sets how a window makes room for it.
 */
object CCKeyBoardStatus {

    /**
     * Hides the keyboard that is open for the window of the given view. A null view does nothing.
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        hideKeyboard(activity.currentFocus ?: activity.window.decorView)
    }

    /**
     * Hides the keyboard that is open for the window, e.g. a dialog's. A null window does nothing.
     */
    @JvmStatic
    fun hideKeyboard(window: Window?) {
        window ?: return
        hideKeyboard(window.currentFocus ?: window.decorView)
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Opens the keyboard for whatever has focus, e.g. the input field of a dialog shown by it.
     */
    @JvmStatic
    fun showKeyboard(activity: Activity?) {
        activity ?: return
        @Suppress("DEPRECATION")
        inputMethodManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * The window is resized while the keyboard is open, so focused fields stay above it.
     */
    @JvmStatic
    fun adjustSoftInput(window: Window?) {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @JvmStatic
    fun adjustSoftInput(activity: Activity?) {
        adjustSoftInput(activity?.window)
    }

    /**
     * Registers a screen's activity with the keyboard, as a form does when it is created: the
     * activity's window makes room for the keyboard while one of the form's fields has it open.
     */
    @JvmStatic
    fun register(activity: Activity?) {
        adjustSoftInput(activity)
    }

    private fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
