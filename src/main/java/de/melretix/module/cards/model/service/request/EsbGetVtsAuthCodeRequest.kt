/*
 * Defines a request that sends a card number under the Gson key "1" to the GetVtsAuthCode topic
 * and pairs it with EsbGetVtsAuthCodeResponse.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetVtsAuthCodeResponse

data class EsbGetVtsAuthCodeRequest(
    @SerializedName("1")
    val cardNumber: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetVtsAuthCodeResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/mpay/GetVtsAuthCode"
}
