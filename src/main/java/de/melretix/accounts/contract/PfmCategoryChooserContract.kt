package de.melretix.accounts.contract

import de.melretix.accounts.presenter.model.PfmUserCategoryUpdateVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Contract for PFM Category Selector Screen
 */
interface PfmCategoryChooserContract {

    /**
     * The update model passed in here is the same type the View gets back in showCategoryUpdate.
     */
    interface Presenter : CBBasePresenter<View> {
        /**
         * Updates the given category
         */
        fun updateCategory(category: PfmUserCategoryUpdateVm)
    }

    interface View : CBBaseView {
        /**
         * Shows that the category update failed.
         */
        fun showCategoryUpdateError()

        /**
         *  Show the result of a category update
         */
        fun showCategoryUpdate(update: PfmUserCategoryUpdateVm)
    }

}
