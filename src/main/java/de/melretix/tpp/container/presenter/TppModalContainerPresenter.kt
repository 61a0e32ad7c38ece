/*
 * Rejects a consent on the backend. It turns the authorisation's consent type string into
 * TppConsentTypeBm and builds a status update request with it. In a coroutine, it sends that
 * request through the facade and then resets the consents. Missing or unusable data ends the call
 * without any request.
 */
package de.melretix.tpp.container.presenter

import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.core.configuration.Configuration
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.tpp.model.business.TppConsentStatusValuesBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm
import de.melretix.tpp.container.contract.TppModalContainerContract
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.model.business.request.TppStatusUpdaterRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class TppModalContainerPresenter(
    private val facade: TppConsentsFacade,
    private val configuration: Configuration,
    uiDispatcher: CoroutineDispatcher,
    bgDispatcher: CoroutineDispatcher,
) : AbstractPresenter<TppModalContainerContract.View>(
    mainDispatcher = uiDispatcher,
    ioDispatcher = bgDispatcher
),
    TppModalContainerContract.Presenter {

    override fun updateConsentStatus(authorisation: TppAuthorization?) {
        val appIdentifier = configuration.appIdentifier
        val transactionCode = authorisation?.consentType
        val consentId = authorisation?.consentId

        // unknown consent types do not update the status
        val consentType = try {
            // A null or unmatched type name makes valueOf throw; the catch turns that into null,
            // so the check below returns early.
            TppConsentTypeBm.valueOf(transactionCode ?: "")
        } catch (e: Exception) {
            null
        }

        // All three checks must pass; the null check also smart-casts consentId to a non-null
        // String for the request.
        if (authorisation == null || consentId.isNullOrEmpty() || consentType == null) {
            return
        }

        val requestBm = TppStatusUpdaterRequestBm(
            appIdentifier = appIdentifier,
            consentId = consentId,
            consentType = consentType,
            consentStatus = if (consentType == TppConsentTypeBm.AIS) TppConsentStatusValuesBm.REJECTED else null,
            paymentStatus = if (consentType == TppConsentTypeBm.PIS) TppConsentStatusValuesBm.REJECTED else null,
            authorisationStatus = TppConsentStatusValuesBm.FAILED,
            authorisationId = authorisation.authorisationId,
        )

        // The steps run in order, so resetConsents runs only after updateStatus returns and is
        // skipped if updateStatus throws.
        launch {
            facade.updateStatus(requestBm)
            facade.resetConsents()
        }
    }
}
