/*
 * Pairs a presenter, bound to its view through CBBasePresenter, with a view that adds nothing to
 * CBBaseView.
 */
package de.melretix.privacyconsent.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface ConsentContainerContract {
    interface Presenter : CBBasePresenter<View> {
        fun onCreate()

        fun onConsentSelected(consentId: Long)

        fun onBackPressed()

        fun saveConsent(consentId: Long, consentStatusId: Int)
    }

    interface View : CBBaseView {

    }
}
