/*
 * Declares the calls between the data entry screen and its presenter. The presenter receives a
 * summary to update or submit. The view shows the summary or a confirmation, toggles the balance
 * and reports errors or an invalid amount.
 */
package de.melretix.bankingui.moneytransfer.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Presenter and View contract for the money transfer data entry Mvp setup.
 *
 */
interface MoneyTransferDataEntryContract {

    interface Presenter : CBBasePresenter<View> {

        fun updateSummary(moneyTransferSummary: MoneyTransferSummaryVm)
        fun submitSummary(moneyTransferSummary: MoneyTransferSummaryVm)
    }

    interface View : CBBaseView {

        fun showSummary(moneyTransferSummary: MoneyTransferSummaryVm)
        fun showConfirmation(moneyTransferSummary: MoneyTransferSummaryVm)
        fun setAccountBalanceVisible(visible: Boolean)
        fun showError(message: String?)
        fun showInvalidAmount()
    }
}
