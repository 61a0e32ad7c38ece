package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.dialog.ListPickerItem

/**
 * The presenter exposes only startPresenting. Every later step reaches the screen through the View
 * calls.
 */
interface VirtualPortfolioExternalBuyContract {

    interface View : CBBaseView {

        fun showErrorMessage(message: String)

        fun showVirtualPortfolioPicker(items: List<ListPickerItem>)

        fun showNoVirtualPortfolios()

        fun showGenericError()

    }

    interface Presenter : CBBasePresenter<View> {
        fun startPresenting()
    }

}
