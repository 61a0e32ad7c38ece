/*
 * Carries the fields of one get-subscription message under numeric Gson keys, with the topic and
 * response class fixed by the overrides.
 */
package de.melretix.pushmessaging.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.service.response.EsbGetNotificationSubscriptionResponse

/**
 * Key 2 is unused, as in the create and delete requests. subscriptionId and channelId may be null,
 * while businessLine and channelType are required.
 */
data class EsbGetNotificationSubscriptionRequest(
    @SerializedName("1") private val businessLine: BusinessLine,
    @SerializedName("3") private val subscriptionId: Long?,
    @SerializedName("4") private val channelType: CnsChannelType,
    @SerializedName("5") private val channelId: String?
) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/cns/GetNotificationSubscription"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetNotificationSubscriptionResponse::class.java
}
