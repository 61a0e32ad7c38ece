/*
 * Couples a confirmation view with a presenter that classifies a transfer, checks whether its mode
 * is supported, submits it and confirms it. The view shows progress, dialogs, messages, and
 * success or error.
 */
package de.melretix.banking.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.banking.model.helper.CCCashTransferInfo

interface CashTransferConfirmationContract {

    interface View : CBBaseView {
        fun hideLoading()

        fun showSubmitProgress()

        fun showConfirmationDialog()

        fun showConfirmationSuccess()

        fun showConfirmationError()

        fun showTransferInfo(text: String)

        fun showTransferWarning(text: String)

        fun showTransferTitle(title: String)

        fun showValidationMessage(message: String)
    }

    interface Presenter :
        CBBasePresenter<View> {
        fun getTransactionType(cashTransferInfo: CCCashTransferInfo?): Int

        fun isTransferModeSupported(cashTransferMode: Int?): Boolean

        fun submitCashTransfer(
            cashTransferInfo: CCCashTransferInfo?,
            cashTransferMode: Int?,
            requesterUri: String?,
        )

        /**
         * Unlike submitCashTransfer, this takes a non-null requester URI, so a null one must be
         * resolved before confirming.
         */
        fun confirmCashTransfer(
            cashTransferInfo: CCCashTransferInfo?,
            requesterUri: String,
        )
    }
}
