/*
 * Defines a request for one card id, which Gson writes under the key "1"; the topic and
 * EsbGetCardHolderAddressResponse are fixed for the class.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetCardHolderAddressResponse

data class EsbGetCardHolderAddressRequest(
    @SerializedName("1") val cardId: String?
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetCardHolderAddressResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/GetCardHolderAddress"
}
