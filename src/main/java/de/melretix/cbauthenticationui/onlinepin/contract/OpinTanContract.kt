/*
 * Pairs a view and presenter for the online PIN order and TAN step: the view starts with
 * orderOnlinePin, then reports TAN edits, requests, resends, submission or cancellation, while the
 * presenter drives the view through TAN input, hints, errors, info, the TAN screen and navigation.
 */
package de.melretix.cbauthenticationui.onlinepin.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.legitimation.model.CBServiceOperationMode

interface OpinTanContract {
    interface View : CBBaseView {
        fun showTanInput()
        fun showTanHint(hint: String)
        fun showTanError(message: String?)
        fun hideTanInput()
        fun showInfo(info: String)
        fun navigateToNextStep()
        /**
         * The message defaults to null, so callers may call showError() without any text.
         */
        fun showError(message: String? = null)
        /**
         * Shows the Tan screen
         */
        fun showTanScreen(txId: String, crmCustomerNo: String)

        fun dismissQrCodeWindow()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Will start the process of OPIN order with the specified parameters.
         */
        fun orderOnlinePin(
            accountNumber: String,
            crmCustomerNo: String? = null,
            mode: CBServiceOperationMode
        )

        fun submitTan(tan: String)

        fun cancelTan()

        fun onTanChanged(tan: String)

        fun onTanRequested(txId: String)

        fun onTanResent(txId: String)
    }
}
