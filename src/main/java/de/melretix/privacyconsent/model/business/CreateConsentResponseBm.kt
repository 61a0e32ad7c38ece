/*
 * Business result of creating a consent, carrying the consent id taken from the service response;
 * equality, hash and string form all depend only on that id.
 */
package de.melretix.privacyconsent.model.business

class CreateConsentResponseBm (
    val consentId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateConsentResponseBm) return false

        if (consentId != other.consentId) return false

        return true
    }

    override fun hashCode(): Int {
        return consentId.hashCode()
    }

    override fun toString(): String {
        return "CreateConsentResponseBm(consentId=$consentId)"
    }
}
