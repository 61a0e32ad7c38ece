/*
 * Declares the presenter and view contract for a web-view savings plan funnel, adding TAN handling
 * for OTP and QR input, a back-navigation check and closing.
 */
package de.melretix.trading.contract.savingsplan

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.webview.contract.JsBridgeContract

interface SavingsPlanFunnelContract {

    interface Presenter : CBBasePresenter<JsBridgeContract.View>, JsBridgeContract.Presenter<JsBridgeContract.View> {

        fun handleOtpTan(tan: String?)

        fun handleQrTan(tan: String?)

        fun canGoBack(): Boolean

        fun onClose()
    }

    interface View : JsBridgeContract.View
}
