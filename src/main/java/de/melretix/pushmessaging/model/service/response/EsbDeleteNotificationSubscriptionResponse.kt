/*
 * Holds a success flag that Gson reads from JSON key "1"; its type allows null.
 */
package de.melretix.pushmessaging.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class EsbDeleteNotificationSubscriptionResponse(
    @SerializedName("1")
    val success: Boolean?
) : CBBaseResponse()
