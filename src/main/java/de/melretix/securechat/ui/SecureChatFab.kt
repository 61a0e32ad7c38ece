package de.melretix.securechat.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import de.melretix.R
import de.melretix.coreui.widgets.CCTextView

/**
 * Floating button that stands for the minimized secure chat: it names the chat and counts the
 * messages that came in since it was minimized.
 */
class SecureChatFab(context: Context, attrs: AttributeSet?) :
    CCTextView(context, attrs) {

    /**
     * Hears the chat's unread count while it is minimized, and when it takes the screen again.
     */
    interface Handler {
        fun onUnreadChanged(newUnreadCount: Int)
        fun onFabClicked()
    }

    init {
        setBackgroundResource(R.drawable.cc_button_shape_background)
        setTextColor(Color.WHITE)
        setToUnread(0)
    }

    fun setToUnread(unreadCount: Int) {
        val name = context.getString(R.string.secure_chat_dialog_title)
        text = if (unreadCount > 0) "$name ($unreadCount)" else name
    }
}
