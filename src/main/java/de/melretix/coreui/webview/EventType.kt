/*
 * Wraps one bridge event type that Gson reads from the JSON key messageType; two instances are
 * equal, and hash alike, exactly when their messageType values match.
 */
package de.melretix.coreui.webview

import com.google.gson.annotations.SerializedName

/**
 * JS bridging communication model
 */
class EventType(
    @SerializedName("messageType")
    var messageType: JsBridgingEventType,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventType) return false
        return this.messageType == other.messageType
    }

    override fun hashCode(): Int {
        return messageType.hashCode()
    }

    override fun toString(): String {
        return "EventType(messageType=$messageType)"
    }
}
