/*
 * Defines a request carrying a card number and a wallet id, which Gson writes under the keys "1"
 * and "2", and pairs it with EsbGetCardDetailsResponse.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetCardDetailsResponse

/**
 * As a data class, its equals and hashCode come from both nullable fields.
 */
data class EsbGetCardDetailsRequest(
    @SerializedName("1")
    val cardNumber: String?,
    @SerializedName("2")
    val walletId: String?
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetCardDetailsResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/GetCardDetailsV2"
}
