/*
 * Defines a request that bundles card number, expiry, active wallet id, hardware id and client app
 * identifier for the GetVtsGooglePushData topic, with each value under a numeric Gson key from "1"
 * to "6".
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbGetVtsGooglePushDataResponse

data class EsbGetVtsGooglePushDataRequest(
    @SerializedName("1")
    val cardNumber: String,
    @SerializedName("2")
    val expiryMonth: String,
    @SerializedName("3")
    val expiryYear: Int,
    @SerializedName("4")
    val activeWalletId: String,
    @SerializedName("5")
    val stableHardwareId: String,
    @SerializedName("6")
    val clientAppIdentifier: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbGetVtsGooglePushDataResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/mpay/GetVtsGooglePushData"
}
