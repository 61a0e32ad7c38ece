/*
 * Leave membership content parsed by Gson, with sender set by the mapper.
 */
package de.melretix.module.digitalexp.securechat.model.business

import com.google.gson.annotations.SerializedName

internal data class LeaveEvent(
    @SerializedName("membership")
    val membership: String
) : RealTimeCommEvent()
