/*
 * Asks to cancel a payment under a consent and authorization, with an optional TAN, transaction
 * id, auth type and service operation mode, and the reply is parsed as TppCancelPaymentResponse.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.service.response.TppCancelPaymentResponse

/**
 * Gson writes each field under its numeric key, not its Kotlin name. Renaming a property leaves
 * the JSON unchanged, but changing a key changes it.
 */
internal data class TppCancelPaymentRequest(
        @SerializedName("1")
        val tan: String?,
        @SerializedName("3")
        val serviceOpMode: MWServiceOperationMode?,
        @SerializedName("5")
        val consentId: String,
        @SerializedName("6")
        val authorizationId: String,
        @SerializedName("7")
        val txId: String?,
        @SerializedName("8")
        val authType: MWAuthType?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = TppCancelPaymentResponse::class.java

    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/tpp/TppCancelPayment"
}
