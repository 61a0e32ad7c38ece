/*
 * Carries the data for adding a SWIFT transfer as a CBBaseRequest. Gson writes each field under a
 * numeric key rather than its property name, so renaming a property is harmless but editing an
 * annotation changes the payload. The class also names its response class and a fixed topic.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.service.response.TppSwiftTransferAddResponse

/**
 * Gson skips null fields by default. consentId and authorizationId are non-null in Kotlin, but
 * Gson reflection can still leave them null when reading.
 */
data class TppSwiftTransferAddRequest(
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
    @SerializedName("9")
    val iban: String?
) : CBBaseRequest() {

    /**
     * Pairs this request with TppSwiftTransferAddResponse as its response type.
     */
    override fun getResponseClass(): Class<out CBBaseResponse?> =
        TppSwiftTransferAddResponse::class.java

    /**
     * Returns the same constant topic path for every instance, whatever the field values.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/tpp/SwiftTppForeignCashTransferAdd"
}
