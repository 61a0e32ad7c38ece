/*
 * Handles the consent container screen's events. Choices go to PrivacyConsentServices and
 * NpsServices, and consent counters are kept in PreferenceStorage. saveConsent and onCreate set
 * the SDK stopped flag to opposite values, while selection and back press update the stored
 * offered count.
 */
package de.melretix.privacyconsent.presenter

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.AbstractPresenter
import de.melretix.nps.NpsServices
import de.melretix.privacyconsent.contract.ConsentContainerContract
import de.melretix.privacyconsent.interactor.PrivacyConsentServices

import java.util.concurrent.Executor

class PrivacyConsentContainerPresenter(
    private val preferenceStorage: PreferenceStorage,
    private val consentServices: PrivacyConsentServices ,
    private val npsServices: NpsServices,
    backgroundExecutor: Executor,
    viewExecutor: Executor
): AbstractPresenter<ConsentContainerContract.View>(backgroundExecutor, viewExecutor), ConsentContainerContract.Presenter {

    override fun saveConsent(consentId: Long, consentType: Int) {
            consentServices.acceptConsent(consentId, consentType)
        npsServices.setSdkStopped(true)
    }

    override fun onCreate() {
        consentServices.rejectConsent()
        npsServices.setSdkStopped(false)
    }

    override fun onConsentSelected(skippedDate:Long){
         preferenceStorage.remove("consentStates")
         preferenceStorage.putLong("lastConsentSkippedDate", skippedDate)
         // Reads the stored count and writes it back plus one, so each selection raises it by one.
         preferenceStorage.putInt("consentOfferedCount", preferenceStorage.getInt("consentOfferedCount") + 1)
    }

    override fun onBackPressed() {
        // Overwrites the count with 2, whatever its previous value.
        preferenceStorage.putInt("consentOfferedCount", 2)
    }
}
