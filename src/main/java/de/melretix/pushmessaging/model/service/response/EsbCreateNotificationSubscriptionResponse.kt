/*
 * A list of EsbCnsSubscription entries, read by Gson from JSON key "1", on top of CBBaseResponse.
 */
package de.melretix.pushmessaging.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.service.EsbCnsSubscription

data class EsbCreateNotificationSubscriptionResponse(
    @SerializedName("1") 
    val subscriptions: List<EsbCnsSubscription>
) : CBBaseResponse()
