package de.melretix.bankingui.moneytransfer.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface MoneyTransferDataOverviewContract {

    interface View : CBBaseView {
        fun showQrCode(qrCode: String)
        fun showOverview(moneyTransferSummary: MoneyTransferSummaryVm)
        fun showErrorChoiceDialog()
        fun fillInTan(tan: String)
        fun setProgressDialogVisible(isVisible: Boolean)
        fun showMessage(message: String?)
        fun showScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke)
        fun showScaScreen(nonce: String, qrCodePayload: String)
    }

    interface Presenter : CBBasePresenter<View> {
        fun onExecuteRequested(summary: MoneyTransferSummaryVm)
        fun onQrCodeRequested(summary: MoneyTransferSummaryVm)
        /**
         * Unlike execute, QR code and SCA app requests, confirm passes no summary, so the presenter must keep the
         * current one.
         */
        fun onConfirmRequested()
        /**
         * The OTP payload arrives separately from the summary.
         */
        fun onOtpPayloadReceived(otpPayload: String)

        fun onScaAppRequested(summary: MoneyTransferSummaryVm)

        fun onBackRequested()
    }

}
