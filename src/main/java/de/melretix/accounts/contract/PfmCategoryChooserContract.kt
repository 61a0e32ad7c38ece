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

    /**
     * showCategoryList takes no data, so the View must already hold the categories.
     */
    interface View : CBBaseView {
        /**
         * Show list of categories
         */
        fun showCategoryList()

        /**
         *  Show the result of a category update
         */
        fun showCategoryUpdate(update: PfmUserCategoryUpdateVm)
    }

}
