/*
 * Pairs the topic view with its presenter: the presenter loads topics and reacts to a chosen topic
 * or a started session, and the view shows the list, an error, an empty result or the waiting
 * queue, or moves on to the chat.
 */
package de.melretix.securechat.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm

interface SecureChatTopicContract {

    interface View : CBBaseView {
        fun showTopics(topics: List<CustomerTopicBm>)
        fun showTopicError(message: String)
        fun showTopicsEmpty()
        fun askToLeaveQueue()
        fun showWaitingQueueWithoutRetry()
        fun navigateToChatWithTopic(chatSessionId: String, startTimestamp: Long?, whitelistUrls: ArrayList<String>)
        fun showState(state: ChatState)
        fun showWaitingQueue()
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadTopics()
        fun selectTopic(topic: CustomerTopicBm)
        /**
         * The session parameter is nullable, so implementations have to handle a call without a
         * session.
         */
        fun onSessionStarted(session: StartChatSessionBm?)
    }
}
