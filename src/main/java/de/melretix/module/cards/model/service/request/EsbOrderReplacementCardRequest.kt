/*
 * Carries a card replacement order (card id, reason and TAN) to the OrderReplacementCard topic and
 * names EsbOrderReplacementCardResponse as the reply type.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbOrderReplacementCardResponse

/**
 * Gson writes these fields under the keys "1", "2" and "3", not under the property names.
 */
data class EsbOrderReplacementCardRequest(
    @SerializedName("1")
    val cardId: String,
    @SerializedName("2")
    val reason: MwOrderReplacementCardReason,
    @SerializedName("3")
    val tan: String
) : CBBaseRequest() {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/OrderReplacementCard"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbOrderReplacementCardResponse::class.java
}
