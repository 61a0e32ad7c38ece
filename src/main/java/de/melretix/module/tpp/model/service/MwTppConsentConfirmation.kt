/*
 * Describes a confirmed consent with its identifiers, status and redirect targets. It can also
 * carry account details or a list of payment bookings of the booking type in this package. Gson
 * writes the numeric keys "1" to "15" and also reads the property names as alternates.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.TppPaymentStatusValues

/**
 * Unlike the booking type, this is a plain class, so two instances with equal values are not equal
 * and there is no copy. Only consentId, consentType and authorisationId are required, and every
 * other field defaults to null.
 */
class MwTppConsentConfirmation(
    @SerializedName(value = "1", alternate = ["consentId"]) val consentId: String,
    @SerializedName(value = "2", alternate = ["consentType"]) val consentType: TppConsentType,
    @SerializedName(value = "3", alternate = ["authorisationId"]) val authorisationId: String,
    @SerializedName(value = "4", alternate = ["validUntilDate"]) val validUntilDate: String? = null,
    @SerializedName(value = "5", alternate = ["status"]) val status: MwTppConsentStatusValues? = null,
    @SerializedName(value = "6", alternate = ["paymentStatus"]) val paymentStatus: TppPaymentStatusValues? = null,
    @SerializedName(value = "7", alternate = ["statusDate"]) val statusDate: String? = null,
    @SerializedName(value = "8", alternate = ["frequencyPerDay"]) val frequencyPerDay: Int? = null,
    @SerializedName(value = "9", alternate = ["tppOkRedirectUri"]) val tppOkRedirectUri: String? = null,
    @SerializedName(value = "10", alternate = ["tppNokRedirectUri"]) val tppNokRedirectUri: String? = null,
    @SerializedName(value = "11", alternate = ["aisConsentRequestType"]) val aisConsentRequestType: TppAisRequestType? = null,
    @SerializedName(value = "12", alternate = ["level"]) val level: AccessLevel? = null,
    @SerializedName(value = "13", alternate = ["accountDetails"]) val accountDetails: List<MwTppCustomerAccount>? = null,
    @SerializedName(value = "14", alternate = ["thirdPartyProviderName"]) val thirdPartyProviderName: String? = null,
    @SerializedName(value = "15", alternate = ["pisConsentDetails"]) val pisConsentDetails: List<MwTppBookingInformation>? = null,
)
