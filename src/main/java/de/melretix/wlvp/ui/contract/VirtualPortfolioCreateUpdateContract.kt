package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm

/**
 * This is the view and presenter pair for the screen that creates or edits a virtual portfolio.
 */
interface VirtualPortfolioCreateUpdateContract {
    interface View : CBBaseView {
        fun clearName()
        fun showCreateTitle()
        fun setSaveDisabled(isDisabled: Boolean)
        fun showError(message: String)
        fun onCreated(virtualPortfolio: VirtualPortfolioBm)
        fun onRenamed(virtualPortfolio: VirtualPortfolioBm)
        fun showEditTitle()
        fun showGenericError()
    }

    interface Presenter : CBBasePresenter<View> {
        fun initView()
        fun onNameChanged(name: String)
        /**
         * The formatted liquidity is optional and may be null. The name is always passed, though it may be
         * empty.
         */
        fun onSave(name: String, availableLiquidityFormatted: String?)
    }
}
