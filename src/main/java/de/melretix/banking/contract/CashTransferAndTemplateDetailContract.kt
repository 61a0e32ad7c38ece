/*
 * Pairs a detail view, which shows one transfer view model (possibly null) or a loading state,
 * with a presenter typed on that view.
 */
package de.melretix.banking.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.banking.model.helper.CBCashTransferViewModel

interface CashTransferAndTemplateDetailContract {

    interface View : CBBaseView {
        fun showCashTransferDetails(viewModel: CBCashTransferViewModel?)

        fun showLoading()
    }

    interface Presenter :
        CBBasePresenter<View>
}
