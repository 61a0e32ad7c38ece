/*
 * Reports status changes for one TPP consent, named by id and type, on the status-updater topic,
 * and the reply is parsed as MwTppStatusUpdaterResponse. Only consentId and consentType are
 * non-null. The other five fields are nullable, so a caller can leave out any it does not have.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.tpp.model.service.MwTppConsentStatusValues
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.tpp.service.model.service.response.MwTppStatusUpdaterResponse

internal data class MwTppStatusUpdaterRequest(
        @SerializedName("1")
        val consentId: String,
        @SerializedName("2")
        val consentType: TppConsentType,
        @SerializedName("3")
        val consentStatus: MwTppConsentStatusValues?,
        @SerializedName("4")
        val authorisationStatus: MwTppConsentStatusValues?,
        @SerializedName("5")
        val authorisationId: String?,
        @SerializedName("6")
        val paymentStatus: MwTppConsentStatusValues?,
        @SerializedName("7")
        val debtorName: String?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = MwTppStatusUpdaterResponse::class.java

    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/tpp/TppStatusUpdater"
}
