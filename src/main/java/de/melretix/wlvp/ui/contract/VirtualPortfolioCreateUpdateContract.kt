package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm

/**
 * This is the view and presenter pair for the screen that creates or edits a virtual portfolio.
 */
interface VirtualPortfolioCreateUpdateContract {
    interface View : CBBaseView {
        fun showLoading()
        fun hideLoading()
        fun setSaveEnabled(isEnabled: Boolean)
        fun showError(message: String)
        fun showVirtualPortfolio(virtualPortfolio: VirtualPortfolioBm)
        fun showUpdatedVirtualPortfolio(virtualPortfolio: VirtualPortfolioBm)
        fun showSaveSuccess()
        fun close()
    }

    interface Presenter : CBBasePresenter<View> {
        fun onViewCreated()
        fun onNameChanged(name: String)
        /**
         * The description is optional and may be null. The name is always passed, though it may be
         * empty.
         */
        fun onSaveClicked(name: String, description: String?)
    }
}
