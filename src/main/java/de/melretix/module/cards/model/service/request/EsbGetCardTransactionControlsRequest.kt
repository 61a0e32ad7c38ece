/*
 * Defines a request for one card's transaction controls; the card id goes out under the Gson key
 * "1", and the reply type is EsbGetCardTransactionControlsResponse.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetCardTransactionControlsResponse

data class EsbGetCardTransactionControlsRequest(
    @SerializedName("1")
    val cardId: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetCardTransactionControlsResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/mpay/GetCardTransactionControlsV2"
}
