/*
 * Business input for creating a consent, made of a device token and a consent type, compared by
 * value so requests with equal fields are equal.
 */
package de.melretix.privacyconsent.model.business

class CreateConsentRequestBm (
    val deviceToken: String,
    val consentType: ConsentType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateConsentRequestBm) return false

        if (deviceToken != other.deviceToken) return false
        if (consentType != other.consentType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceToken.hashCode()
        // The hash uses exactly the fields equals compares, so equal requests always share a hash.
        result = 31 * result + consentType.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreateConsentRequestBm(deviceToken=$deviceToken, consentType=$consentType)"
    }
}
