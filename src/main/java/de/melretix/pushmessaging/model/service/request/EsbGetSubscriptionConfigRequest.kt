/*
 * Carries the two inputs of a subscription-config lookup under Gson keys "1" and "2", and binds
 * the message to its topic and response class.
 */
package de.melretix.pushmessaging.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.service.response.EsbGetSubscriptionConfigResponse

data class EsbGetSubscriptionConfigRequest(
    @SerializedName("1") private val businessLine: BusinessLine,
    @SerializedName("2") private val channelType: CnsChannelType
) : CBBaseRequest() {
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/cns/GetSubscriptionConfigV2"

    /**
     * Returns the class object rather than an instance, so no response is built here.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetSubscriptionConfigResponse::class.java
}
