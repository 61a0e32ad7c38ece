/*
 * Contract for the modal container: its view adds nothing to CBBaseView, and its presenter takes a
 * possibly null authorisation and marks its consent as rejected.
 */
package de.melretix.tpp.container.contract

import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface TppModalContainerContract {
    interface View : CBBaseView

    interface Presenter: CBBasePresenter<View> {
        /**
         * updates the current consent status as rejected
         */
        fun updateConsentStatus(authorisation: TppAuthorization?)
    }
}
