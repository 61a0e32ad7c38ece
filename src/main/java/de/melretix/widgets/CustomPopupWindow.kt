/*
 * Popup with a message that appears just below an anchor view, dims the rest of the window, and
 * closes after five seconds or at the first touch. The constructor inflates the layout, fixes the
 * width and makes the popup focusable and outside-touchable. showAnchored() positions the popup,
 * stores the anchor's root view and adds the dim overlay, which both close paths clear.
 */
package de.melretix.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import de.melretix.R

class CustomPopupWindow(private val context: Context) : PopupWindow(context) {
    private var messageView: TextView? = null
    private lateinit var root: ViewGroup
    private val autoDismissHandler = Handler(Looper.getMainLooper())
    private val autoDismissRunnable = Runnable { onAutoDismiss() }


    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.browser_popup, null)
        messageView = contentView.findViewById(R.id.browser_popup_message_text)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val popupWidth: Int = context.resources.getDimensionPixelSize(R.dimen.browser_popup_width)
        width = popupWidth
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.PopupSlideAnimation
        setupTouchInterceptor()

    }

    private fun addDimOverlay() {
        val overlay = ColorDrawable(Color.BLACK).apply {
            val width = root.width
            setBounds(0, 0, width, root.height)
            // An alpha of 128 out of 255 gives a roughly half-opaque black layer, sized to the
            // root's width and height at the moment of showing.
            alpha = 128
        }
        root.overlay.add(overlay)
    }

    private fun removeDimOverlay() {
        // Clears every drawable in the root's overlay, not only the one added here.
        root.overlay.clear()
    }

    private fun setupTouchInterceptor() {
        // Every touch event that reaches the popup closes it and is consumed, because the
        // interceptor returns true.
        setTouchInterceptor { _, _ ->
            autoDismissHandler.removeCallbacks(autoDismissRunnable)
            dismiss()
            removeDimOverlay()
            true
        }
    }

    fun setMessageRes(@StringRes message: Int) {
        messageView?.setText(message)
    }

    fun setMessage(message: String) {
        messageView?.text = message
    }

    fun showAnchored(anchor: View){
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val offset = context.resources.getDimensionPixelSize(R.dimen.browser_popup_offset)

        val xy = IntArray(2)
        anchor.getLocationInWindow(xy)
        // Places the popup's left edge offset pixels left of the anchor and its top at the
        // anchor's bottom edge, in window coordinates.
        showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0] - offset, xy[1] + anchor.height)
        // Stored after showing; the overlay and both dismiss paths use it.
        root = anchor.rootView as ViewGroup
        addDimOverlay()
        // Dismisses after 5000 ms; any earlier pending callback is removed first.
        autoDismissHandler.removeCallbacks(autoDismissRunnable)
        autoDismissHandler.postDelayed(autoDismissRunnable, 5000)
    }
    private fun onAutoDismiss() {
        dismiss()
        removeDimOverlay()
    }
}
