package de.melretix.securechat.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface SecureChatContainerContract {

    interface View : CBBaseView {
        /**
         * success is false when ending the session fails, throws, or returns no result. The token
         * and session id are passed back unchanged.
         */
        fun onChatEnded(accessToken: String?, chatSessionId: String?, success: Boolean)
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Restores [ChatState.credentials] from the stored chat credentials, if any.
         * Without an employee name the state falls back to [ChatScreen.WAITING_QUEUE].
         */
        fun restoreState(state: ChatState)

        fun logout(accessToken: String?, chatSessionId: String?, customerNumber: String)

        fun endChat()
    }

    interface NavigationHandler {
        fun navigateToTopics()
        /**
         * Same arguments as the topic view's navigateToChatWithTopic.
         */
        fun navigateToChat(chatSessionId: String, startTimestamp: Long?, whitelistUrls: ArrayList<String>)
        fun navigateBack()
    }
}
