/*
 * Real-time event carrying the user IDs read from the JSON key user_ids, plus a typing flag that
 * stays mutable after creation.
 */
package de.melretix.module.digitalexp.securechat.model.business

import com.google.gson.annotations.SerializedName

data class TypingEvent(
    @SerializedName("user_ids")
    val userIds: List<String>,
    var isTyping: Boolean
) : RealTimeCommEvent()
