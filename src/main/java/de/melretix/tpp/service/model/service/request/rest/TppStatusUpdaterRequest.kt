/*
 * Reports a consent's status for one consent type. It carries separate nullable consent,
 * authorisation and payment status values, all typed as MwTppConsentStatusValues. Gson omits any
 * of these that are null.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

import de.melretix.module.tpp.model.service.MwTppConsentStatusValues
import de.melretix.module.tpp.model.service.TppConsentType

data class TppStatusUpdaterRequest(
    @SerializedName("consentId")
    val consentId: String,
    @SerializedName("consentType")
    val consentType: TppConsentType,
    @SerializedName("consentStatus")
    val consentStatus: MwTppConsentStatusValues?,
    @SerializedName("authorisationStatus")
    val authorisationStatus: MwTppConsentStatusValues?,
    @SerializedName("authorisationId")
    val authorisationId: String?,
    @SerializedName("paymentStatus")
    val paymentStatus: MwTppConsentStatusValues?
)
