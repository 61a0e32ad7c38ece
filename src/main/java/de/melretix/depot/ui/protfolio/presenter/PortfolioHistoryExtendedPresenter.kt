/*
 * Loads the position history of one security in a depot and turns it into a flat list of
 * expandable rows for the view. loadPositionHistory asks the trading facade for the history, then
 * switches to the main dispatcher. There it passes either the built rows or the error to the view,
 * turning the activity indicator off in both cases. buildHistoryItems joins the response with the
 * active positions, currency and source currency fixed at construction. Every view call is
 * null-safe, so nothing shows while no view is attached.
 */
package de.melretix.depot.ui.protfolio.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.depot.ui.protfolio.CBPortfolioPositionHistoryUiModel
import de.melretix.depot.ui.protfolio.ExpandableHistoryItem
import de.melretix.depot.ui.protfolio.ExpandableTabItem
import de.melretix.depot.ui.protfolio.ExpandedHistoryItem
import de.melretix.depot.ui.protfolio.ExpandedPerformanceItem
import de.melretix.depot.ui.protfolio.contract.PortfolioHistoryExtendedContract
import de.melretix.module.accounts.model.business.response.InvActPositionBm
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.business.request.PosHistInqExtendedRequestBm
import de.melretix.tradingcore.base.model.business.response.PosHistInqExtendedResponseBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PortfolioHistoryExtendedPresenter(
    private val tradingFacade: CCTradingFacade,
    private val activePositions: List<InvActPositionBm>,
    private val currency: String,
    private val sourceCurrency: String?,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<PortfolioHistoryExtendedContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), PortfolioHistoryExtendedContract.Presenter {


    /**
     * Builds rows in a fixed order: the expanded performance tab, its header and one row per
     * active position, then the collapsed history tab, its header, one row per turnover and a
     * total row. History rows start hidden to match the collapsed tab. Example: 2 positions and 3
     * turnovers give 1+1+2+1+1+3+1 = 10 items.
     */
    private fun buildHistoryItems(bm: PosHistInqExtendedResponseBm): List<ExpandableHistoryItem> {
        // Computed once, so a single restricted position marks the header and every performance
        // row as restricted.
        val restricted = hasRestrictedPosition(activePositions)
        val items = mutableListOf<ExpandableHistoryItem>()
        items.add(
            ExpandableTabItem.ExpandablePerformance(
                isExpanded = true
            )
        )
        items.add(ExpandedPerformanceItem.PerformanceItemHeader(isVisible = true, isRestricted = restricted))
        activePositions.forEach {
            items.add(
                ExpandedPerformanceItem.PerformanceItem(
                    itemModel = it,
                    isVisible = true,
                    isRestricted = restricted
                )
            )
        }
        items.add(
            ExpandableTabItem.ExpandableHistory(
                isExpanded = false
            )
        )
        items.add(ExpandedHistoryItem.HistoryItemHeader(isVisible = false))

        bm.mapTurnoverModels().forEach { turnover ->
            items.add(
                ExpandedHistoryItem.HistoryItem(
                    itemModel = turnover,
                    currency = currency,
                    unitNote = sourceCurrency,
                    isVisible = false
                )
            )
        }

        // The total row reuses the row model with the response's aggregate fields; closing date
        // and order type are not passed, unlike in turnover rows.
        items.add(
            ExpandedHistoryItem.HistoryItemTotal(
                itemModel = CBPortfolioPositionHistoryUiModel(
                    purchaseQuotation = bm.averagePurchaseQuotation,
                    securityAmountExecuted = bm.totalAmount,
                    currentPriceIntoQuantity = bm.totalNetWorth,
                    purchasePriceIntoQuantity = bm.totalPurchaseCost,
                    profitLoss = bm.totalProfitLost
                ),
                currency = currency,
                unitNote = sourceCurrency,
                isVisible = false
            )
        )

        return items
    }

    /**
     * Maps turnovers one to one, in response order; a turnover's totalPurchaseQuotation feeds
     * currentPriceIntoQuantity and its costValue feeds purchasePriceIntoQuantity.
     */
    private fun PosHistInqExtendedResponseBm.mapTurnoverModels(): List<CBPortfolioPositionHistoryUiModel> {
        return turnover.map { positionHistTurnover ->
            CBPortfolioPositionHistoryUiModel(
                purchaseQuotation = positionHistTurnover.purchaseQuotation,
                securityAmountExecuted = positionHistTurnover.securityAmountExecuted,
                closingDate = positionHistTurnover.closingDate,
                orderType = positionHistTurnover.orderType,
                currentPriceIntoQuantity = positionHistTurnover.totalPurchaseQuotation,
                purchasePriceIntoQuantity = positionHistTurnover.costValue,
                profitLoss = positionHistTurnover.profitLoss
            )
        }
    }


    /**
     * True when any position, after trimming surrounding whitespace, has exceptions equal to "67"
     * or sellPossible equal to "0"; an empty list gives false.
     */
    private fun hasRestrictedPosition(positions: List<InvActPositionBm>): Boolean {
        return positions.any {
            it.exceptions.trim().equals("67", ignoreCase = true) ||
                    it.sellPossible.trim().equals("0", ignoreCase = true)
        }
    }

    override fun loadPositionHistory(depotNumber: String, securityWkn: String) {

        // The indicator is turned on before the request and turned off in both the success and
        // failure branches.
        view?.setActivityIndicator(true)
        launch {
            val response = tradingFacade.fetchPosHistInqExtended(
                PosHistInqExtendedRequestBm(
                    depotNo = depotNumber,
                    securityWkn = securityWkn
                )
            )

            // View calls are made on the main dispatcher, and buildHistoryItems also runs there.
            withContext(mainDispatcher) {
                // Results other than Success or Failure fall to the empty branch and leave the
                // view unchanged.
                when (response) {
                    is ResultData.Success -> {
                        view?.setActivityIndicator(false)
                        view?.showPositionHistory(buildHistoryItems(response.value))
                    }

                    is ResultData.Failure -> {
                        view?.setActivityIndicator(false)
                        view?.showPositionHistoryError(response.exception)
                    }

                    else -> {}
                }
            }
        }
    }
}
