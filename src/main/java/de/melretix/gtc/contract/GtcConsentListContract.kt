/*
 * Declares the presenter and view pair for a consent list screen. The presenter loads and retries
 * consents and toggles one by id, and the view shows the list, details, errors or an empty state.
 */
package de.melretix.gtc.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface GtcConsentListContract {

    interface Presenter : CBBasePresenter<View>{
        fun loadConsents()
        fun onRetry()
        fun setConsentChecked(consentId: String, checked: Boolean)
    }

    interface View : CBBaseView {
        fun showConsents(consents: List<GtcConsentVm>)
        fun showConsentDetails(consent: GtcConsentVm)
        fun showErrors(errors: List<String>)
        fun showEmpty()
        fun hideProgress()

    }
}
