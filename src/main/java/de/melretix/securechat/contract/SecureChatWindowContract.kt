/*
 * Pairs the chat window view with its presenter: the presenter starts and closes the window and
 * takes typed messages, and the view follows each message from pending to sent or failed.
 */
package de.melretix.securechat.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import java.util.Date

interface SecureChatWindowContract {

    /**
     * showReceivedMessage takes no message id, while showSentMessage takes one.
     */
    interface View: CBBaseView {
        /**
         * The same messageId later links this entry to showSentMessage or showMessageFailed.
         */
        fun showPendingMessage(messageId: String, message: String)
        fun showReceivedMessage(message: String, date: Date)
        fun showSentMessage(messageId: String, message: String, date: Date)
        fun hideTypingIndicator()
        fun markPendingMessagesFailed()
        fun disableMessageInput()
        fun showConnectionLost()
        fun showTypingIndicator()
        fun showMessageFailed(messageId: String)
    }

    interface Presenter: CBBasePresenter<View> {
        fun startWindow()
        fun detachView(view: View)
        fun closeWindow()
        fun onMessageSent(message: String)
    }
}
