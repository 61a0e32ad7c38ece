package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface OpenProductTanContract {

    interface Presenter : CBBasePresenter<View> {

        fun onTanValidated(tan: String)

        fun onNonceReceived(nonce: String)

        /**
         * Unlike onNonceReceived and onTanValidated, this receives a nullable TAN.
         */
        fun onTanChanged(tan: String?)

        fun onResendTan()
    }

    interface View : CBBaseView {

        /**
         * Only legitimationUrl may be null. User name and contract number are required.
         */
        fun proceedToConfirmation(
            userName: String,
            contractNo: String,
            legitimationUrl: String?
        )

        fun showTanError(error: String?)

        fun setTanInput(tan: String?)

        fun showScaScreen(nonce: String)

        fun showNonceError()

        fun showOtpDecryptionError()
    }
}
