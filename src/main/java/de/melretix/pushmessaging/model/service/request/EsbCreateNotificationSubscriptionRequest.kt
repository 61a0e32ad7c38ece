/*
 * Describes one create-subscription message as a data class whose constructor values Gson writes
 * under numeric JSON keys. It also supplies CBBaseRequest with a fixed topic and the response
 * class that goes with it.
 */
package de.melretix.pushmessaging.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.service.EsbCnsNotificationTypeSubscribeSettings
import de.melretix.pushmessaging.model.service.response.EsbCreateNotificationSubscriptionResponse

/**
 * The keys run 1, 3, 4, 5, 6 and leave out 2. A caller that does not pass filterExpression gets
 * null for it.
 */
data class EsbCreateNotificationSubscriptionRequest(
    @SerializedName("1") private val businessLine: BusinessLine,
    @SerializedName("3") private val notificationTypes: List<EsbCnsNotificationTypeSubscribeSettings>?,
    @SerializedName("4") private val channelType: CnsChannelType,
    @SerializedName("5") private val channelId: String?,
    @SerializedName("6") private val filterExpression: String? = null
) : CBBaseRequest() {

    /**
     * The value is a constant, so every instance of this class reports the same topic.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/cns/CreateNotificationSubscription"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbCreateNotificationSubscriptionResponse::class.java
}
