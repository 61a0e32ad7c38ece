/*
 * Holds the fields of one delete-subscription message under numeric Gson keys, and names its topic
 * and response class through the two CBBaseRequest overrides.
 */
package de.melretix.pushmessaging.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType
import de.melretix.pushmessaging.model.service.response.EsbDeleteNotificationSubscriptionResponse

/**
 * Unlike the create request, key 3 here holds a single EsbCnsNotificationType rather than a list.
 * The subscription id and the channel id may both be null.
 */
data class EsbDeleteNotificationSubscriptionRequest(
    @SerializedName("1") private val businessLine: BusinessLine,
    @SerializedName("3") private val notificationTypes: EsbCnsNotificationType?,
    @SerializedName("4") private val subscriptionId: Long?,
    @SerializedName("5") private val channelId: String?
) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/cns/DeleteNotificationSubscription"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbDeleteNotificationSubscriptionResponse::class.java
}
