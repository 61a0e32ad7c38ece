package de.melretix.banking.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.banking.model.helper.CBCashTransferViewModel

interface CashTransfersAndTemplatesContract {

    interface View : CBBaseView {
        fun showLoading()

        /**
         * The transfers could not be loaded for want of a connection.
         */
        fun showConnectionErrorDialog()

        /**
         * The list is nullable, so null must be handled apart from an empty list.
         */
        fun showCashTransfers(cashTransfers: List<CBCashTransferViewModel>?)
    }

    interface Presenter :
        CBBasePresenter<View>
}
