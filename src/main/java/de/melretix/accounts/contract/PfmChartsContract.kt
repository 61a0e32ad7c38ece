package de.melretix.accounts.contract

import de.melretix.core.model.CBTimeFrameModel
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel
import de.melretix.module.accounts.model.helper.PfmTag

/**
 * Contract for PFM charts screen
 */
interface PfmChartsContract {

    /**
     * Every parameter is nullable, so implementations must handle missing ids, positions, time
     * frame and counts.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * @param timeFrame Time Frame selected
         * @param positions List of positions of selected categories
         * @param ids List of PFM accounts
         * @param totalNumOfSelectedCategories Number of selected categories
         *
         * Load charts for selected categories for all pfm accounts
         */
        fun loadChartData(
            ids: List<Long>?,
            positions: ArrayList<Int>?,
            timeFrame: CBTimeFrameModel?,
            totalNumOfSelectedCategories: Int?
        )

        /**
         * Load pie chart for selected category for all pfm accounts
         */
        fun loadCategoryChart(
            year: Int?,
            timeFrame: CBTimeFrameModel?,
            colors: Array<String>?,
            ids: List<Long>?
        )

        /**
         * @return a category structure for the given [PfmEAndICategoryDetailsBm]
         */
        fun getCategories(
            categoryId: Int?,
            tabPosition: Int?,
            subPosition: Int?,
            item: PfmEAndICategoryDetailsBm?
        ): PfmCategoryUiModel?

        fun getTagsList(item: PfmEAndICategoryDetailsBm?): ArrayList<PfmTag?>?

    }

    /**
     * The detail map is keyed by Int. Entries for the same key replace each other.
     */
    interface View : CBBaseView {
        /** shows empty view **/
        fun showEmptyState()

        /**
         *  @param detailsMap Hashmap of category details
         *  shows category details
         */
        fun showCategoryDetails(detailsMap: HashMap<Int, PfmEAndICategoryDetailsBm?>)
    }
}
