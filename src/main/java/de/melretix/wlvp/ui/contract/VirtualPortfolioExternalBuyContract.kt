package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.dialog.ListPickerItem

/**
 * The presenter exposes only onViewCreated. Every later step reaches the screen through the View
 * calls.
 */
interface VirtualPortfolioExternalBuyContract {

    interface View : CBBaseView {

        fun showError(message: String)

        fun showListPickerItems(items: List<ListPickerItem>)

        fun closeScreen()

        fun showOrderForm()

    }

    interface Presenter : CBBasePresenter<View> {
        fun onViewCreated()
    }

}
