/*
 * Defines the disclaimer screen: the presenter takes the accept action, and the view can toggle
 * its confirm button and report an error response or a plain message.
 */
package de.melretix.analyzes.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface AnalyzesDisclaimerContract {
    interface View : CBBaseView {
        fun setConfirmButtonVisible(visible: Boolean)
        fun showError(error: ErrorResponseBm)
        fun showMessage(message: String)
    }

    interface Presenter : CBBasePresenter<View> {
        fun acceptDisclaimer()
    }
}
