/*
 * Request without parameters that, unlike the other field-less requests, overrides equals and
 * hashCode so that all instances of the exact same class count as equal.
 */
package de.melretix.module.products.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwProfessionsAndLinesOfBusinessesInqResponse

class MwProfessionsAndLinesOfBusinessesInqRequest : CBBaseRequest() {
    // Without fields, all instances of this class are equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check makes a subclass instance unequal, and
        // a null other yields false through the == true guard.
        return other?.let { javaClass == other.javaClass } == true
    }

    override fun hashCode(): Int {
        // Hashing the class object gives every instance the same hash, consistent with equals.
        return MwProfessionsAndLinesOfBusinessesInqRequest::class.java.hashCode()
    }

    override fun getResponseClass(): Class<out CBBaseResponse> = MwProfessionsAndLinesOfBusinessesInqResponse::class.java
    override fun getTopicName() =
        "de/consorsbank/mobile/mw/v2/banking/ProfessionsAndLinesOfBusinessesInq"
}
