/*
 * Receives Matrix sync callbacks and turns some of them into RealTimeCommEvent values, which are
 * pushed to the EventSender given at construction. Live events go through a MatrixEventMapper
 * built from the user and agent ids, and sync errors become an InitializationError. The room join,
 * room leave, initial sync and presence callbacks are only logged.
 */
package de.melretix.module.digitalexp.securechat.service.matrix

import de.melretix.core.logging.CCLogger
import de.melretix.module.digitalexp.securechat.mapper.MatrixEventMapper
import de.melretix.module.digitalexp.securechat.model.business.InitializationError
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import org.matrix.androidsdk.core.model.MatrixError
import org.matrix.androidsdk.data.RoomState
import org.matrix.androidsdk.listeners.MXEventListener
import org.matrix.androidsdk.rest.model.Event
import org.matrix.androidsdk.rest.model.User

class MatrixEventListener(myUserId: String, agentId: String, private val publisher: EventSender<RealTimeCommEvent>) : MXEventListener() {

    /**
     * The mapper is created once here and reused for every live event.
     */
    private val mapper: MatrixEventMapper = MatrixEventMapper(
        myUserId,
        agentId
    )

    companion object {
        private val TAG = MatrixEventListener::class.java.simpleName
    }

    override fun onInitialSyncComplete(toToken: String?) {
        CCLogger.debugWithClass(null, TAG, "onInitialSyncComplete: $toToken")
    }

    override fun onJoinRoom(roomId: String?) {
        CCLogger.debugWithClass(null, TAG, "onJoinRoom: $roomId")
    }

    override fun onLeaveRoom(roomId: String?) {
        CCLogger.debugWithClass(null, TAG, "onLeaveRoom: $roomId")
    }

    override fun onLiveEvent(event: Event?, roomState: RoomState?) {
        CCLogger.debugWithClass(null, TAG, "onLiveEvent: $event from $roomState")
        // When the mapper returns null, nothing is published for this event.
        val realTimeEvent = mapper.transform(matrixEvent = event)
        realTimeEvent?.let { publisher.onNextEvent(it) }
    }

    override fun onPresenceUpdate(event: Event?, user: User?) {
        CCLogger.debugWithClass(null, TAG, "onPresenceUpdate: $event from $user")
        /**
         * Events of that type are not published here.
         */
    }

    override fun onSyncError(e: MatrixError?) {
        CCLogger.debugWithClass(null, TAG, "onSyncError: $e")
        // Each sync error publishes a new InitializationError. Nothing from the MatrixError is
        // carried into it, so its details appear only in the log line.
        publisher.onNextEvent(InitializationError())
    }

}
