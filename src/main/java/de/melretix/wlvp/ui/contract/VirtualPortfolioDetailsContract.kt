/*
 * Sets out the presenter–view pair for the virtual portfolio details screen. The presenter takes
 * user intents such as choosing a portfolio or KPI, editing, deleting and opening order dialogs.
 * It also controls the live price subscription through stopPriceSubscription and
 * resubscribePrices. The view shows names, items, prices, KPI models, pickers and errors.
 */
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
    /**
     * Besides display calls, the view also supplies KPI models through createKpiPerformanceModels,
     * so the presenter depends on it for that data.
     */
    interface View : CBBaseView {
        fun setVirtualPortfolioName(portfolioName: String)

        fun setItemsLoading(show: Boolean)

        /**
         * The amount default of "" applies only when the call goes through this interface type;
         * implementations cannot declare their own default.
         */
        fun openOrderDialog(
            data: SecurityIdentificationData,
            virtualPortfolio: VirtualPortfolioBm,
            buy: Boolean,
            amount: String = ""
        )

        fun showPortfolioItems(items: List<VirtualPortfolioItemBm>)

        fun showError(message: String)

        fun showItemsError(message: String)

        fun showGenericError()

        fun openEditVirtualPortfolio(portfolioId: Long)

        fun showNoVirtualPortfolios()

        /**
         * Gets the same id-and-name pair that deleteVirtualPortfolio takes, so the view can pass
         * them straight back once the user confirms.
         */
        fun showDeleteConfirmation(portfolioId: Long, virtualPortfolioName: String)

        fun showDeleteFailure(portfolioId: Long, virtualPortfolioName: String)

        fun showVirtualPortfolioDeleted(virtualPortfolioName: String)

        fun showKpiPerformanceModels(kpiList: List<KpiPerformanceModel>)

        fun showVirtualPortfolioPicker(items: List<ListPickerItem>)

        fun showSelectedKpi(
            virtualPortfolio: VirtualPortfolioBm,
            performanceModel: KpiPerformanceModel
        )

        fun updateSelectedKpi(performanceModel: KpiPerformanceModel)

        fun updateItemPrices(items: List<VirtualPortfolioItemBm>)

        fun updateVirtualPortfolioSelection()

        fun showItemsEmpty()

        /**
         * Returns models instead of rendering them. virtualPortfolio is nullable, so
         * implementations must handle the case where no portfolio is present.
         */
        fun createKpiPerformanceModels(
            virtualPortfolio: VirtualPortfolioBm?,
            type: KpiPerformanceType
        ): List<KpiPerformanceModel>

    }

    interface Presenter : CBBasePresenter<View> {

        fun showVirtualPortfolioPicker()
        /**
         * Passes an explicit quantity; openDefaultOrderDialog gives only the security, which
         * matches the View call that leaves amount at its default.
         */
        fun openOrderDialogForAmount(security: SecurityIdentificationData, quantity: BigDecimal)
        fun openDefaultOrderDialog(security: SecurityIdentificationData)
        fun editVirtualPortfolio()
        fun requestDeleteConfirmation()
        /**
         * hasVirtualPortfoliosToEdit, hasVirtualPortfolios and hasVirtualPortfoliosToDelete let the view query presenter state instead
         * of tracking it.
         */
        fun hasVirtualPortfoliosToEdit(): Boolean
        fun hasVirtualPortfolios(): Boolean

        fun stopPriceSubscription()

        fun selectVirtualPortfolio(virtualPortfolio: VirtualPortfolioBm)

        fun loadKpiPerformanceModels()

        fun onVirtualPortfolioEdited(virtualPortfolio: VirtualPortfolioBm)

        fun resubscribePrices()

        fun onVirtualPortfolioCreated(virtualPortfolio: VirtualPortfolioBm)

        fun hasVirtualPortfoliosToDelete(): Boolean

        fun deleteVirtualPortfolio(virtualPortfolioId: Long, virtualPortfolioName: String)

        fun startPresenting()

        fun selectKpiPerformance(performanceModel: KpiPerformanceModel)
    }
}
