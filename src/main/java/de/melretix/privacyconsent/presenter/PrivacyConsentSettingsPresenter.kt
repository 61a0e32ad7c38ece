/*
 * Drives the consent settings screen from the stored PERF consent state and writes the user's
 * choice back through the consent and NPS services. attachView reads whether PERF consent is
 * accepted and updates the switch and consent id, and saveSettings stores the new choice. The
 * initialFlow constructor flag selects between the first-run flow and the later settings screen.
 * It decides whether a sync check runs, whether info opens as a dialog or a screen, and whether
 * the consent id can be shown.
 */
package de.melretix.privacyconsent.presenter

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter
import de.melretix.nps.NpsServices
import de.melretix.privacyconsent.contract.InfoType
import de.melretix.privacyconsent.contract.PrivacyConsentSettingsContract
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.privacyconsent.model.business.ConsentType
import java.util.concurrent.Executor

/**
 * Presenter of the privacy consent settings screen.
 */
class PrivacyConsentSettingsPresenter(
    private val initialFlow: Boolean,
    private val preferenceStorage: PreferenceStorage,
    private val consentServices: PrivacyConsentServices,
    private val npsServices: NpsServices,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<PrivacyConsentSettingsContract.View>(backgroundExecutor, viewExecutor),
    PrivacyConsentSettingsContract.Presenter {

    override fun attachView(view: PrivacyConsentSettingsContract.View) {
        super.attachView(view)
        // The switch starts from the stored PERF consent, not from any pending choice on screen.
        val consentAccepted = consentServices.isConsentAccepted(ConsentType.PERF)

        this.view?.setSwitchChecked(consentAccepted)
        showConsentState(initialFlow, consentAccepted)
    }

    override fun saveSettings(
        isConsentAccepted: Boolean,
        consentTime: Long,
        usedConsentVersion: Int
    ) {
        // The view is updated from the passed flag before the choice is stored, not from a re-read
        // of storage.
        showConsentState(initialFlow, isConsentAccepted)

        if (isConsentAccepted) {
            consentServices.acceptConsent(consentTime, usedConsentVersion)
        } else {
            consentServices.rejectConsent()
        }

        // Runs in both branches and receives the same flag that decided between accept and reject.
        npsServices.setSdkStopped(isConsentAccepted)
    }

    override fun loadSettings() {
        if (initialFlow) {
            // Only the first-run flow checks whether a sync is required, and it does so off the
            // caller's thread through postToIo.
            postToIo {
                consentServices.checkSyncRequired()
            }
        }
    }

    override fun loadInfo(type: InfoType) {
        if (initialFlow) {
            view?.showInfoDialog(type)
        } else {
            view?.showInfoScreen(type)
        }
    }

    /**
     * Every path ends by either showing or hiding the consent id.
     */
    private fun showConsentState(initialFlow: Boolean, consentAccepted: Boolean) {
        // the stored consent id is only shown in the initial flow after consent was given
        if (initialFlow) {
            if (consentAccepted) {
                // Example: with initialFlow true and consent accepted, a stored id such as "abc"
                // is shown, while an empty stored value leads to hideConsentId.
                val storedConsentId = preferenceStorage.getString("consentId")
                // An empty stored id counts as "no id", so the id is hidden instead of shown
                // empty.
                if (storedConsentId.isNotEmpty()) {
                    view?.setConsentId(storedConsentId)
                } else {
                    view?.hideConsentId()
                }
            } else {
                view?.hideConsentId()
            }
        } else {
            view?.hideConsentId()
        }
    }
}
