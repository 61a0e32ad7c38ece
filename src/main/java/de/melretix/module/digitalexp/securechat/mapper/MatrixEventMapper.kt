/*
 * Maps raw Matrix SDK events onto the chat's RealTimeCommEvent model. transform dispatches on the
 * event type to one helper per kind. Each helper parses the event content with a shared Gson
 * instance and then fills in sender, direction, id or time from the outer event. A null result
 * means the event is dropped.
 */
package de.melretix.module.digitalexp.securechat.mapper

import com.google.gson.Gson
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.business.JoinEvent
import de.melretix.module.digitalexp.securechat.model.business.LeaveEvent
import de.melretix.module.digitalexp.securechat.model.business.MessageEvent
import de.melretix.module.digitalexp.securechat.model.business.MessageType
import de.melretix.module.digitalexp.securechat.model.business.RealTimeCommEvent
import de.melretix.module.digitalexp.securechat.model.business.SessionConnectionLost
import de.melretix.module.digitalexp.securechat.model.business.TypingEvent
import org.matrix.androidsdk.rest.model.Event as MatrixEvent
import java.util.Date

/**
 * myUserId marks outgoing messages and filters the user's own joins and typing; agentId only
 * filters joins.
 */
internal class MatrixEventMapper(
    private val myUserId: String,
    private val agentId: String
) : Transform<MatrixEvent, RealTimeCommEvent>
{
    companion object {
        private val TAG = MatrixEventMapper::class.java.simpleName
        /**
         * Event type outside the Matrix namespace, matched in transform and turned into a
         * SessionConnectionLost without parsing any content.
         */
        private const val SESSION_CONNECTION_LOST = "de.melretix.app.secure.chat.sessionconnectionlost"
    }

    private val gson = Gson()

    private fun mapMemberEvent(matrixEvent: MatrixEvent): RealTimeCommEvent? {
        // Only join and leave are mapped; any other membership value gives null.
        return when(matrixEvent.contentAsJsonObject.get("membership").asString) {
            "join" -> gson.fromJson(matrixEvent.contentJson, JoinEvent::class.java).apply {
                // Joins of the own user or the agent are not reported
                if (matrixEvent.sender != myUserId && matrixEvent.sender != agentId) {
                    sender = matrixEvent.sender
                } else {
                    // Because apply is inline, this return leaves mapMemberEvent itself, so the
                    // parsed JoinEvent is discarded and null is returned.
                    return null
                }
            }
            "leave" -> gson.fromJson(matrixEvent.contentJson, LeaveEvent::class.java).apply {
                sender = matrixEvent.sender
            }
            else -> null
        }
    }

    private fun mapMessageEvent(matrixEvent: MatrixEvent): RealTimeCommEvent? {
        return gson.fromJson(matrixEvent.contentJson, MessageEvent::class.java).apply {
            sender = matrixEvent.sender
            try {
                time = Date(matrixEvent.originServerTs)
            } catch (e: Exception) {
                CCLogger.warnWithClass(null, TAG, "Couldn't parse the originServerTs for the event", e)
            }

            // Outgoing messages use the transaction id from the unsigned block when present, else
            // the server event id; incoming ones always use the server event id.
            if (sender == myUserId) {
                type = MessageType.OUTGOING
                eventId = if (matrixEvent.unsigned.transaction_id != null) {
                    matrixEvent.unsigned.transaction_id!!
                } else matrixEvent.eventId
            } else {
                type = MessageType.INCOMING
                eventId = matrixEvent.eventId
            }
        }
    }

    private fun mapTypingEvent(matrixEvent: MatrixEvent): RealTimeCommEvent? {
        return gson.fromJson(matrixEvent.contentJson, TypingEvent::class.java).apply {
            // Typing content lists the users currently typing: an empty or missing list means
            // nobody is, and a list containing myUserId drops the whole event via a non-local
            // return, even if others are in it too.
            if (!userIds.isNullOrEmpty()) {
                if (userIds.contains(myUserId)) {
                    return null
                } else {
                    isTyping = true
                }
            } else {
                isTyping = false
            }
        }
    }

    override fun transform(matrixEvent: MatrixEvent?): RealTimeCommEvent? {
        return when(matrixEvent?.type) {
            "m.room.member" -> {
                mapMemberEvent(matrixEvent)
            }
            "m.typing" -> {
                mapTypingEvent(matrixEvent)
            }
            "m.room.message" -> {
                mapMessageEvent(matrixEvent)
            }
            SESSION_CONNECTION_LOST -> {
                SessionConnectionLost()
            }
            else -> {
                CCLogger.debugWithClass(null, TAG, "unrecognized event type: ${matrixEvent?.type}")
                null
            }
        }
    }
}
