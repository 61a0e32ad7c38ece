/*
 * Defines the confirmation screen's view and presenter pair: the presenter takes a consent type
 * and tells the view which confirmation to show.
 */
package de.melretix.tpp.confirmation.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tpp.payment.model.TppConsentTypeVm

interface TppConfirmationContract {
    interface View : CBBaseView {

        fun showPisConfirmation()

        fun showAisConfirmation()
    }

    interface Presenter : CBBasePresenter<View> {

        fun startPresenting(consentType: TppConsentTypeVm)
    }
}
