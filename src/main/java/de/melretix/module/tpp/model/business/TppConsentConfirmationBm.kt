/*
 * Carries the confirmed state of one consent: its id, type and authorisation id, plus optional
 * status, validity, redirect URIs, access details, account list and booking details. It is a plain
 * class, so it writes its own equals and hashCode over all fifteen constructor properties, which
 * lets instances compare by value.
 */
package de.melretix.module.tpp.model.business

import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.TppPaymentStatusValues

class TppConsentConfirmationBm(
    val consentId: String,
    val consentType: TppConsentTypeBm,
    val authorisationId: String,
    val validUntilDate: String? = null,
    val status: TppConsentStatusValuesBm? = null,
    val paymentStatus: TppPaymentStatusValues? = null,
    val statusDate: String? = null,
    val frequencyPerDay: Int? = null,
    val tppOkRedirectUri: String? = null,
    val tppNokRedirectUri: String? = null,
    val aisConsentRequestType: TppAisRequestType? = null,
    val level: AccessLevel? = null,
    val accountDetails: List<TppCustomerAccountBm>? = null,
    val thirdPartyProviderName: String? = null,
    val pisConsentDetails: List<TppBookingInformationBm>? = null
) {

    /**
     * Two instances are equal only when every property matches. The list properties compare
     * element by element, so the booking entries rely on the equality generated for
     * TppBookingInformationBm.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This also returns false for null, because other?.javaClass is then null and cannot
        // match.
        if (javaClass != other?.javaClass) return false
        // The cast always succeeds here, since the class check above has passed.
        other as TppConsentConfirmationBm
        return consentId == other.consentId && consentType == other.consentType &&
            authorisationId == other.authorisationId && validUntilDate == other.validUntilDate &&
            status == other.status && paymentStatus == other.paymentStatus &&
            statusDate == other.statusDate && frequencyPerDay == other.frequencyPerDay &&
            tppOkRedirectUri == other.tppOkRedirectUri && tppNokRedirectUri == other.tppNokRedirectUri &&
            aisConsentRequestType == other.aisConsentRequestType && level == other.level &&
            accountDetails == other.accountDetails && thirdPartyProviderName == other.thirdPartyProviderName &&
            pisConsentDetails == other.pisConsentDetails
    }

    override fun hashCode(): Int {
        // Hashes a list of exactly the fields that equals compares, so equal instances give equal
        // hashes; null fields are allowed and count as 0 in List.hashCode.
        return listOf(
            consentId, consentType, authorisationId, validUntilDate, status, paymentStatus, statusDate,
            frequencyPerDay, tppOkRedirectUri, tppNokRedirectUri, aisConsentRequestType, level,
            accountDetails, thirdPartyProviderName, pisConsentDetails
        ).hashCode()
    }
}
