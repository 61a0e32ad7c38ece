/*
 * Keeps the chat window's message list and mirrors it onto whichever view is attached. Every entry
 * goes through messageMap, whose put first hands the message to displayMessage and stores it only
 * when that returns true, so typing markers are shown but never kept. Events from the real-time
 * stream (observed on the view scheduler) and messages the user sends both feed that map, while
 * leave, error and connection-lost events go to the view directly. attachView either requests
 * history or replays the stored messages, then subscribes; detachView disposes that subscription
 * and drops the view but keeps the map for the next attach.
 */
package de.melretix.securechat.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.identity
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.module.digitalexp.securechat.model.business.InitializationComplete
import de.melretix.module.digitalexp.securechat.model.business.InitializationError
import de.melretix.module.digitalexp.securechat.model.business.JoinEvent
import de.melretix.module.digitalexp.securechat.model.business.LeaveEvent
import de.melretix.module.digitalexp.securechat.model.business.MessageEvent
import de.melretix.module.digitalexp.securechat.model.business.MessageType
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SessionConnectionLost
import de.melretix.module.digitalexp.securechat.model.business.TypingEvent
import de.melretix.module.digitalexp.securechat.service.matrix.ChatError
import de.melretix.securechat.contract.SecureChatWindowContract

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.Executor

class SecureChatWindowPresenter(
    private val services: SecureChatServices,
    private val processingScheduler: Scheduler,
    private val viewScheduler: Scheduler,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SecureChatWindowContract.View>(
    backgroundExecutor,
    viewExecutor
), SecureChatWindowContract.Presenter {
    private var subscription: Disposable? = null
    /**
     * Insertion-ordered map from event id to message, so a replay in attachView shows messages in
     * the order they first arrived; writing to an existing key keeps its original position.
     */
    private var messageMap = object : LinkedHashMap<String, Message>() {

        // Only messages that were handed to the view are stored
        override fun put(key: String, value: Message): Message? {
            // containsKey is checked before super.put, so a key already stored counts as
            // fromHistory; for example, a second INCOMING event with id "e1" replaces the stored
            // entry without showing the message again.
            return if (displayMessage(value, containsKey(key)))
                super.put(key, value)
            else
                null
        }
    }

    /**
     * Returns true for the four kinds worth keeping (incoming, outgoing, queued, failed) and false
     * for typing markers, which falls through to the final return.
     */
    private fun displayMessage(message: Message, fromHistory: Boolean): Boolean {
        when(message.eventType) {
            EventType.TYPING -> {
                view?.showTypingIndicator()
            }
            EventType.STOPPED_TYPING -> {
                view?.hideTypingIndicator()
            }
            EventType.INCOMING -> {
                // Only incoming messages are suppressed on repeat; outgoing, queued and failed
                // entries are shown every time they are put.
                if (!fromHistory) view?.showReceivedMessage(message.body, message.time)
                return true
            }
            EventType.OUTGOING -> {
                view?.showSentMessage(message.id, message.body, message.time)
                return true
            }
            EventType.QUEUED -> {
                view?.showPendingMessage(message.id, message.body)
                return true
            }
            EventType.FAILED -> {
                view?.showMessageFailed(message.id)
                return true
            }
        }
        return false
    }

    private fun subscribeToEvents() {
        // A new subscription is made on each attach, and detachView disposes it, so only one is
        // active per attached view.
        subscription = services.getRealTimeEventStream()
            .subscribeOn(processingScheduler)
            .observeOn(viewScheduler)
            .subscribe { event: RealTimeCommEvent ->
                when (event) {
                    is TypingEvent -> {
                        CCLogger.debugWithClass(null, TAG, "displayTyping: ${event.isTyping}")
                        if (event.isTyping) {
                            // Fixed keys suffice because displayMessage returns false for both
                            // typing kinds, so these entries are never stored and the map stays
                            // free of them.
                            messageMap["TYPING"] = Message(
                                EventType.TYPING,
                                body = "",
                                id = ""
                            )
                        } else {
                            messageMap["STOPPED_TYPING"] = Message(
                                EventType.STOPPED_TYPING,
                                body = "",
                                id = ""
                            )
                        }
                    }
                    is MessageEvent -> {
                        CCLogger.debugWithClass(null, TAG, "display message: $event")
                        // Without an eventId the key is a fresh UUID that can never match an
                        // existing entry, so the message is always shown, while the stored Message
                        // carries an empty id.
                        val id = event.eventId ?: UUID.randomUUID().toString()
                        when (event.type) {
                            MessageType.INCOMING -> {
                                messageMap[id] = Message(
                                    EventType.INCOMING,
                                    body = event.body,
                                    id = event.eventId ?: "",
                                    time = event.time
                                )
                            }
                            MessageType.OUTGOING -> {
                                messageMap[id] = Message(
                                    EventType.OUTGOING,
                                    body = event.body,
                                    id = event.eventId ?: "",
                                    time = event.time
                                )
                            }
                        }
                    }
                    is LeaveEvent -> {
                        // Leaving ends the conversation, so unsent messages are marked failed and
                        // input is disabled; an initialization error only fails pending messages.
                        view?.markPendingMessagesFailed()
                        view?.disableMessageInput()
                    }
                    is InitializationError -> {
                        view?.markPendingMessagesFailed()
                    }
                    is SessionConnectionLost -> {
                        view?.markPendingMessagesFailed()
                        view?.disableMessageInput()
                        view?.showConnectionLost()
                    }
                    is JoinEvent, is InitializationComplete -> {
                        // don't show
                    }
                }.identity()
            }
    }

    override fun attachView(view: SecureChatWindowContract.View) {
        this.view = view
        // An empty map means nothing has been shown yet, so history is requested instead of
        // replayed.
        if (messageMap.isEmpty()) {
            services.requestMessageHistory()
        } else {
            // fromHistory is false here so incoming messages are redrawn on the newly attached
            // view too.
            messageMap.entries.forEach { displayMessage(it.value, fromHistory = false) }
        }
        subscribeToEvents()
    }

    override fun startWindow() {
        services.sendTypingEvent(false)
    }

    override fun detachView(view: SecureChatWindowContract.View) {
        // Ignores a detach coming from a view that was already replaced, so it cannot clear the
        // newer one.
        if (this.view == view) detachView()
    }

    override fun detachView() {
        subscription?.dispose()
        view = null
    }

    override fun closeWindow() {
        services.sendTypingEvent(true)
    }

    override fun onMessageSent(message: String) {
        // sendMessage returns the id the message is tracked under; that id is used as the map key
        // below.
        val id = services.sendMessage(message, object : RequestCallback<String, ChatError> {
            override fun onError(error: ChatError?) {
                postToMain {
                    // A failure replaces the queued entry only if the error's eventId equals that
                    // key; with no error or no eventId nothing is recorded.
                    error?.eventId?.let {
                        messageMap[it] = Message(
                            EventType.FAILED,
                            body = message,
                            id = error.eventId ?: ""
                        )
                    }
                }
            }

            override fun onResult(result: String?) {
                postToMain {}
            }
        })
        // Stored as QUEUED so the view shows it as pending; a later OUTGOING or FAILED put under
        // the same id overwrites it in place.
        messageMap[id] = Message(
            EventType.QUEUED,
            body = message,
            id = id
        )
    }

    private enum class EventType {
        INCOMING,
        OUTGOING,
        TYPING,
        STOPPED_TYPING,
        QUEUED,
        FAILED
    }

    /**
     * time defaults to the moment of construction, which is the value used for typing, queued and
     * failed entries that carry no event time.
     */
    private data class Message(
        val eventType: EventType,
        val body: String,
        val id: String,
        val time: Date = Calendar.getInstance().time
    )

    companion object {
        private val TAG = SecureChatWindowPresenter::class.java.simpleName
    }
}
