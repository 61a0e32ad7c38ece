/*
 * Defines a request that sends a wallet id under the Gson key "1" to the GetCardList topic and
 * expects EsbGetCardListResponse.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetCardListResponse

data class EsbGetCardListRequest(
    @SerializedName("1")
    val walletId: String?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetCardListResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/mpay/GetCardList"

}
