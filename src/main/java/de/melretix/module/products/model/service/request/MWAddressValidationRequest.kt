/*
 * Describes an address validation query whose fields Gson writes under the numeric keys "1" to
 * "5". The two overrides give the fixed topic path and the response class for the reply.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MWAddressValidationResponse

/**
 * postCode and cityName default to null, so callers may leave them out, but maxHits, countryCode
 * and streetName must always be passed.
 */
data class MWAddressValidationRequest(
    /**
     * Maximum of Hits
     */
    @SerializedName("1") val maxHits: Int,

    /**
     * Country code
     */
    @SerializedName("2") val countryCode: String,

    /**
     * Zipcode
     */
    @SerializedName("3") val postCode: String? = null,

    /**
     * City Name
     */
    @SerializedName("4") val cityName: String? = null,

    /**
     * Street Name
     */
    @SerializedName("5") val streetName: String

) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/AddressValidation"

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWAddressValidationResponse::class.java
    }
}
