/*
 * Holds at most one Matrix session, for the room named by the current credentials. createSession
 * ends any previous session and builds credentials, an in-memory store and a data handler. It then
 * registers MatrixEventListener, which emits room events into eventSubject through publisher, adds
 * a sync listener, and starts the event stream. sendMessage, sendTypingEvent,
 * requestMessageHistory and updatePushRuleState find the room through the stored session and
 * credentials. With no session open, they do nothing or return null, so they only act after
 * createSession. endSession resets all of this state.
 */
package de.melretix.module.digitalexp.securechat.service.matrix

import android.content.Context
import android.net.Uri
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.digitalexp.securechat.model.business.InitializationComplete
import de.melretix.module.digitalexp.securechat.model.business.MessageEvent
import de.melretix.module.digitalexp.securechat.model.business.MessageType
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SecureChatCredentialsBm
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.matrix.androidsdk.HomeServerConnectionConfig
import org.matrix.androidsdk.MXDataHandler
import org.matrix.androidsdk.MXSession
import org.matrix.androidsdk.core.callback.ApiCallback
import org.matrix.androidsdk.core.model.MatrixError
import org.matrix.androidsdk.data.EventTimeline
import org.matrix.androidsdk.data.Room
import org.matrix.androidsdk.data.RoomNotificationState
import org.matrix.androidsdk.data.store.MXMemoryStore
import org.matrix.androidsdk.listeners.MXEventListener
import org.matrix.androidsdk.rest.model.Event
import org.matrix.androidsdk.rest.model.login.Credentials
import org.matrix.androidsdk.rest.model.message.Message

/**
 * The real-time part of the secure chat: one Matrix session in the chat session's room. Room
 * events reach [getEventStream] through MatrixEventListener.
 */
internal class MatrixService(private val context: Context) {

    companion object {
        private val TAG = MatrixService::class.java.simpleName
        /**
         * Passed to sendTypingNotification as the typing timeout, 30 seconds.
         */
        private const val TYPING_TIMEOUT_MS = 30000
    }

    /**
     * A PublishSubject only delivers events emitted after subscription, which is why
     * getEventStream re-emits InitializationComplete itself.
     */
    private val eventSubject = PublishSubject.create<RealTimeCommEvent>()
    /**
     * Each emission completes every counter built by startNewEventsCounter so far, because
     * takeUntil ends on the first item.
     */
    private val stopCounterSubject = PublishSubject.create<Unit>()
    /**
     * MatrixEventListener and the sync listener emit into eventSubject only through this adapter.
     */
    private val publisher = object : EventSender<RealTimeCommEvent> {
        override fun onNextEvent(event: RealTimeCommEvent) = eventSubject.onNext(event)
    }

    private var session: MXSession? = null
    private var listener: MatrixEventListener? = null
    private var credentials: SecureChatCredentialsBm? = null
    /**
     * Last rule state sent. Null means unknown, so the next update is never skipped as unchanged.
     */
    private var isPushRuleEnabled: Boolean? = null
    /**
     * The timeline that already has the backward listener attached, so repeated history requests
     * do not add a second one.
     */
    private var historyTimeline: EventTimeline? = null
    /** True once the session is ready; a stream subscribed later starts with InitializationComplete. */
    private var synced = false

    /**
     * Looked up on every access. It is null when no session or credentials are set, or when the
     * data handler does not know the room.
     */
    private val room: Room?
        get() = credentials?.let { session?.dataHandler?.getRoom(it.roomId) }

    /**
     * Opens the session of [credentialsBm], replacing a session opened before.
     */
    fun createSession(credentialsBm: SecureChatCredentialsBm) {
        // Stops the previous session first, so its room listener no longer publishes into the
        // shared subjects.
        endSession()
        val matrixCredentials = Credentials().apply {
            userId = credentialsBm.userId
            homeServer = credentialsBm.homeServer
            accessToken = credentialsBm.accessToken
            deviceId = credentialsBm.deviceId
        }
        val config = HomeServerConnectionConfig.Builder()
            .withHomeServerUri(Uri.parse(credentialsBm.homeServer))
            .withCredentials(matrixCredentials)
            .build()
        // Room data is kept in memory only, not on disk.
        val dataHandler = MXDataHandler(MXMemoryStore(matrixCredentials, context), matrixCredentials)
        val eventListener = MatrixEventListener(credentialsBm.userId, credentialsBm.agent, publisher)
        dataHandler.addListener(eventListener)
        val newSession = MXSession.Builder(config, dataHandler, context).build()
        // Registered before startEventStream, so the initial sync cannot complete unnoticed.
        dataHandler.addListener(object : MXEventListener() {
            override fun onInitialSyncComplete(toToken: String?) {
                // A sync that completes for a session replaced in the meantime is ignored, so
                // synced and InitializationComplete always refer to the current session.
                if (session !== newSession) return
                synced = true
                publisher.onNextEvent(InitializationComplete())
            }
        })
        // The fields are set before the stream starts, so callbacks already see the new session.
        session = newSession
        listener = eventListener
        credentials = credentialsBm
        newSession.startEventStream(null)
    }

    /**
     * Only the room event listener is removed. The sync listener stays on the old data handler,
     * and its identity check drops its callbacks. With no session open, only the fields are reset.
     */
    fun endSession() {
        session?.let { oldSession ->
            listener?.let { oldSession.dataHandler.removeListener(it) }
            oldSession.stopEventStream()
        }
        // Dropping the reference makes the next requestMessageHistory attach its listener to the
        // new room's timeline.
        historyTimeline = null
        session = null
        listener = null
        credentials = null
        isPushRuleEnabled = null
        // Cleared so that a stream subscribed before the next sync does not start with a stale
        // InitializationComplete.
        synced = false
    }

    fun getEventStream(): Observable<RealTimeCommEvent> =
        if (synced) eventSubject.startWith(InitializationComplete()) else eventSubject

    /**
     * Sends [message] to the room. The returned event carries the id under which the callback
     * reports the outcome; without a session nothing is sent and null is returned.
     */
    fun sendMessage(message: String, callback: RequestCallback<String, ChatError>): Event? {
        val chatCredentials = credentials ?: return null
        val targetRoom = room ?: return null
        val content = Message().apply {
            msgtype = Message.MSGTYPE_TEXT
            body = message
        }
        val event = Event(content, chatCredentials.userId, chatCredentials.roomId)
        // The callback is tagged with the eventId of the same Event object that is returned, so
        // the caller can match the outcome to the event.
        targetRoom.sendEvent(event, MatrixApiCallback("sendMessage", callback, event.eventId))
        return event
    }

    fun sendTypingEvent(isTyping: Boolean) {
        room?.sendTypingNotification(isTyping, TYPING_TIMEOUT_MS, MatrixApiCallback("sendTypingEvent"))
    }

    /**
     * Loads the earlier messages of the room; they arrive on the event stream like live ones.
     */
    fun requestMessageHistory() {
        // With no session, or a room the data handler does not know, no history is requested.
        val timeline = room?.timeline ?: return
        // The backward listener is attached once per timeline. After a new session, its timeline
        // gets its own listener.
        if (historyTimeline !== timeline) {
            // Only back-paginated events are forwarded, to whichever MatrixEventListener is
            // current when each event arrives.
            timeline.addEventTimelineListener { event, direction, roomState ->
                if (direction == EventTimeline.Direction.BACKWARDS) listener?.onLiveEvent(event, roomState)
            }
            historyTimeline = timeline
        }
        // Every outcome is only logged; success logs the number of events loaded, and the caller
        // gets no signal.
        timeline.backPaginate(object : ApiCallback<Int> {
            override fun onSuccess(info: Int?) {
                CCLogger.debugWithClass(null, TAG, "requestMessageHistory: $info events")
            }

            override fun onNetworkError(e: Exception?) {
                CCLogger.debugWithClass(null, TAG, "requestMessageHistory onNetworkError: $e")
            }

            override fun onMatrixError(e: MatrixError?) {
                CCLogger.debugWithClass(null, TAG, "requestMessageHistory onMatrixError: $e")
            }

            override fun onUnexpectedError(e: Exception?) {
                CCLogger.debugWithClass(null, TAG, "requestMessageHistory onUnexpectedError: $e")
            }
        })
    }

    /**
     * Counts incoming messages, starting at [unreadMessages], until stopNewEventsCounter.
     */
    fun startNewEventsCounter(unreadMessages: Int): Observable<Int> =
        eventSubject
            .filter { it is MessageEvent && it.type == MessageType.INCOMING }
            .scan(unreadMessages) { count, _ -> count + 1 }
            .takeUntil(stopCounterSubject)

    fun stopNewEventsCounter() {
        // Completes all counters started so far. For example, a counter started with 2 emits 2,
        // then 3 and 4 after two incoming messages, and stops at 4. Counters started later keep
        // running until the next call.
        stopCounterSubject.onNext(Unit)
    }

    /**
     * Switches the push notifications of the room on or off; the rule is only sent when it
     * changes, or when [force] is set.
     */
    fun updatePushRuleState(isEnabled: Boolean, force: Boolean = false) {
        // Skips an unchanged state unless forced. For example, enabling twice in a row sends only
        // once.
        if (!force && isPushRuleEnabled == isEnabled) return
        val roomId = credentials?.roomId ?: return
        val rulesManager = session?.dataHandler?.bingRulesManager ?: return
        // Recorded before the server answers, so a failed update still counts as sent, and only
        // force resends it.
        isPushRuleEnabled = isEnabled
        rulesManager.updateRoomNotificationState(
            roomId,
            if (isEnabled) RoomNotificationState.ALL_MESSAGES else RoomNotificationState.MUTE,
            MatrixApiCallback("updatePushRuleState")
        )
    }
}
