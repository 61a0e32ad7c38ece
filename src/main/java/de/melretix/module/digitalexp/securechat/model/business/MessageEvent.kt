/*
 * Chat message whose body comes from JSON; type, eventId and time are set by MatrixEventMapper
 * after parsing.
 */
package de.melretix.module.digitalexp.securechat.model.business

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

internal data class MessageEvent(
    @SerializedName("body")
    val body: String,
    var type: MessageType,
    var eventId: String? = "",
    var time: Date = Calendar.getInstance().time
) : RealTimeCommEvent()
