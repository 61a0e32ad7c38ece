package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioItemBm
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import java.math.BigDecimal

interface VirtualPortfolioDetailsContract {
    interface View : CBBaseView {
        fun showSnackbar(message: String)

        fun setLoading(isLoading: Boolean)

        /**
         * buy chooses between a buy and a sell mask. amount defaults to an empty string, so
         * callers without a preset quantity can omit it.
         */
        fun showVpOrderMask(
            data: SecurityIdentificationData,
            virtualPortfolio: VirtualPortfolioBm,
            buy: Boolean,
            amount: String = ""
        )

        fun showItems(items: List<VirtualPortfolioItemBm>)

        fun showTitle(title: String)

        fun showMessage(s: String)

        fun showDeleteDialog()

        fun showPositionDeleted(itemId: Long)

        fun showEmptyState()

        fun showPositionEdit(itemId: Long, title: String)

        fun showPositionDetail(itemId: Long, title: String)

        fun showErrorMessage(message: String)

        fun showKpis(kpiList: List<KpiPerformanceModel>)

        fun showSortingItems(sortingItems: List<ListPickerItem>)

        fun showKpiSelection(
            virtualPortfolio: VirtualPortfolioBm,
            kpiPerformanceModel: KpiPerformanceModel
        )

        fun showKpiDetail(kpiPerformanceModel: KpiPerformanceModel)

        fun showPositionsList(items: List<VirtualPortfolioItemBm>)

        fun showLoading()

        fun hideLoading()

        /**
         * This is the only View member that returns a value. The portfolio may be null, so
         * implementations must handle the case where no portfolio has been loaded.
         */
        fun buildKpiItems(
            virtualPortfolio: VirtualPortfolioBm?,
            type: KpiPerformanceType
        ): List<KpiPerformanceModel>

    }

    interface Presenter : CBBasePresenter<View> {

        fun onOrderClicked()
        /**
         * Buying carries a quantity, while selling passes only the security.
         */
        fun onBuyClicked(security: SecurityIdentificationData, quantity: BigDecimal)
        fun onSellClicked(security: SecurityIdentificationData)
        fun onEditClicked()
        fun onDeleteClicked()
        /**
         * isEditable, hasPositions and isDeleteAllowed let the view query presenter state instead
         * of tracking it.
         */
        fun isEditable(): Boolean
        fun hasPositions(): Boolean

        fun onBackPressed()

        fun onVirtualPortfolioLoaded(virtualPortfolio: VirtualPortfolioBm)

        fun onRefresh()

        fun onPortfolioChanged(virtualPortfolio: VirtualPortfolioBm)

        fun onResume()

        fun onPortfolioReloaded(virtualPortfolio: VirtualPortfolioBm)

        fun isDeleteAllowed(): Boolean

        fun onPositionSelected(itemId: Long, title: String)

        fun onViewCreated()

        fun onKpiSelected(kpiPerformanceModel: KpiPerformanceModel)
    }
}
