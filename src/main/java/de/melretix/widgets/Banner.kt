/*
 * Shows a short message as a popup pinned to the top of a parent view and hides it after a delay.
 * A Banner is built through create(), which inflates the layout, sets the text and hides the icon.
 * It can then be chained through bindCloseButton(), focusable() or setIcon() before show(). show()
 * builds the PopupWindow, posts its display to the parent and starts the dismiss timer. dismiss(),
 * called from the timer or the close button, cancels the timer and closes the popup.
 */
package de.melretix.widgets

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.utils.UiUtility

@Suppress("MemberVisibilityCanBePrivate")
class Banner private constructor(private val parent: View, private val contentView: View, private val duration: Long) {
    private lateinit var popupWindow: PopupWindow
    private lateinit var handler: Handler
    /**
     * Read only when show() builds the popup, so focusable() has an effect only if it is called
     * before show().
     */
    private var focusable = false

    private fun scheduleDismiss(duration: Long) {
        if(duration > 0) {
            // Handler() binds to the looper of the calling thread, so the dismiss callback runs on
            // the thread that called show().
            handler = Handler()
            handler.postDelayed(dismissRunnable, duration)
        }
    }

    fun dismiss() {
        // Any exception, such as one from calling this before show() has set the lateinit fields,
        // is logged and not rethrown.
        try {
            handler.removeCallbacks(dismissRunnable)
            popupWindow.dismiss()
        } catch (e: Exception){
            CCLogger.errorWithClass(Banner::class.java, TAG, "$e", e)
        }

    }

    fun bindCloseButton(): Banner {
        val button = contentView.findViewById<View>(R.id.banner_close_btn)
        button.setOnClickListener { dismiss() }
        return this
    }

    fun focusable(): Banner {
        focusable = true
        return this
    }

    fun setIcon(icon: Int): Banner {
        val imageView: ImageView = contentView.findViewById(R.id.banner_icon_image)
        imageView.setImageResource(icon)
        // An id of 0 or below hides the image; create() passes 0, so banners start without an
        // icon.
        if (icon > 0) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
        return this
    }

    fun setMessage(text: CharSequence?): Banner {
        val textview: TextView = contentView.findViewById(R.id.banner_message_text)
        textview.text = text
        return this
    }

    fun show() {
        val screenWidth: Int = UiUtility.getScreenWidth()
        // Width is 80% of screen width on a tablet, else 90%, capped at parent's
        // measured width. Example: screen width 2000 and parent width 1080 give 1600, capped to 1080.
        val size: Int
        size = if(CCConfigBase.isTablet){
            (screenWidth * .8).toInt()
        }else {
            (screenWidth * .9).toInt()
        }
        val width = if (size > parent.measuredWidth) parent.measuredWidth else size
        popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, focusable).apply {
            animationStyle = R.style.BannerAnimation
        }
        // The display is posted to the parent's message queue, while the dismiss countdown below
        // starts at once from this call.
        parent.post { showPopup() }
        scheduleDismiss(duration)
    }

    private fun showPopup() {
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0)
    }

    private val dismissRunnable = Runnable { onAutoDismiss() }

    private fun onAutoDismiss() {
        dismiss()
    }

    companion object {
        private val TAG: String = Banner::class.java.name

        fun create(parent: View, text: String, duration: Long = 2500): Banner {
            val inflater = LayoutInflater.from(parent.context)
            val contentView: View = inflater.inflate(R.layout.banner, null)
            // Durations under 2500 ms are raised to 2500: 1000 gives 2500, and 4000 stays 4000.
            return Banner(parent, contentView, if (duration < 2500) 2500 else duration)
                .setMessage(text)
                .setIcon(0)

        }
    }
}
