package de.melretix.coreui.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager

import de.melretix.coreui.R

/**
 * Utility object for common dialog window sizing logic.
 */
object DialogUtils {

    /**
     * Sets the size of a dialog window.
     * Applies custom or default values for width and height.
     *
     * @param window The dialog window to apply sizing to.
     * @param customWidth Optional fixed width in pixels. If null, defaults to 37.5% of screen width.
     * @param customHeight Optional fixed height in pixels. If null or 0, uses default or wrap_content.
     */
    fun applyWindowSize(window: Window?, customWidth: Int? = null, customHeight: Int? = null) {
        // When window is null, the metrics stay zeroed and every later step is a no-op.
        val displayMetrics = DisplayMetrics().apply {
            window?.windowManager?.defaultDisplay?.getMetrics(this)
        }

        val layoutParams = window?.attributes

        // Apply height: use custom value, or default resource, or fallback to wrap_content
        if (customHeight == null || customHeight == 0) {
            val defaultHeight = window?.context?.resources?.getDimensionPixelSize(R.dimen.h) ?: 0
            // A missing or zero dimension falls back to WRAP_CONTENT.
            if (defaultHeight > 0) {
                layoutParams?.height = defaultHeight
            } else {
                layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        } else {
            layoutParams?.height = customHeight
        }

        // Apply width: use custom value or fallback to 37.5% of screen width
        layoutParams?.width =
            customWidth ?: (displayMetrics.widthPixels * 0.375f).toInt()

        // A transparent window background leaves only the content layout's own background visible.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    /**
     * Utils method to show the alert dialog.
     */
    fun showAlertDialog(title: String, info: String, context: Context) {
        AlertDialog.Builder(context).run {
            setTitle(title)
            setMessage(info)
            setCancelable(true)
            create().show()
        }
    }
}
