/*
 * Adds a SEPA transfer under a TPP consent and authorization, with an optional TAN, transaction
 * id, auth type, operation mode and IBAN, and the reply is parsed as TppSepaTransferAddResponse.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.service.response.TppSepaTransferAddResponse

/**
 * Keys "1" to "7" follow the constructor parameters in order. Only consentId and authorizationId
 * are non-null.
 */
internal data class TppSepaTransferAddRequest (
        @SerializedName("1")
        val serviceOpMode: MWServiceOperationMode?,
        @SerializedName("2")
        val tan: String?,
        @SerializedName("3")
        val consentId: String,
        @SerializedName("4")
        val authorizationId: String,
        @SerializedName("5")
        val txId: String?,
        @SerializedName("6")
        val authType: MWAuthType?,
        @SerializedName("7")
        val iban: String?
)
    : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = TppSepaTransferAddResponse::class.java
    /**
     * The topic string differs from the class name, so search for the topic string itself when
     * tracing this call.
     */
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/tpp/SepaTppCashTransferAdd"
}
