/*
 * Requests the Visa country list from the GetVisaCountryList topic; the request has no fields, and
 * the reply is read as VisaCountryListResponse.
 */
package de.melretix.module.cards.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.VisaCountryListResponse

class VisaCountryListRequest : CBBaseRequest() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // With no state to compare, any two instances of exactly this class are equal; null and
        // subclass instances are not.
        if (javaClass != other?.javaClass) return false

        return true
    }

    /**
     * Hashing the class gives every equal instance the same hash code.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/GetVisaCountryList"
    override fun getResponseClass(): Class<out CBBaseResponse> =
        VisaCountryListResponse::class.java
}
