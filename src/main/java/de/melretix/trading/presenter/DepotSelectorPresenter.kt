/*
 * Builds the rows of a depot picker from the depot list given at construction, and maps a picked
 * row back to a depot. requestDepotSelection builds either one row per depot, showing its balance,
 * or one row per sellable stock position, grouped under owner header rows, and hands them to the
 * view. selectDepot turns a row back into a depot copy and passes it to the view before closing
 * the dialog. The mode used by the last requestDepotSelection is kept in showPositions, which
 * selectDepot reads, so a request has to come before any selection.
 */
package de.melretix.trading.presenter

import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.AbstractPresenter
import de.melretix.trading.contract.DepotSelectorContract
import de.melretix.trading.model.DepotInfoVm
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm
import de.melretix.tradingcore.base.model.business.response.StockPosBm
import java.util.concurrent.Executor

internal class DepotSelectorPresenter(
    private val depots: List<DepotInfoBm>?,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<DepotSelectorContract.View>(backgroundExecutor, uiExecutor),
    DepotSelectorContract.Presenter {

    /**
     * Set by buildDepotItems and read by findDepotInfo; it stays false until the first request.
     */
    private var showPositions: Boolean = false

    private fun buildDepotItems(
        depotName: String,
        regularText: String?,
        showPositions: Boolean,
        selectedDepot: DepotInfoBm?,
        savingsPlanText: String
    ): List<DepotInfoVm> {

        this.showPositions = showPositions
        // A header row is added whenever the owner differs from the previous depot's, so only
        // consecutive depots with the same owner share a header.
        var lastOwnerName: String? = ""
        val allAccountsList = mutableListOf<DepotInfoVm>()
        depots?.forEach {

            if (lastOwnerName != it.ownerName) {
                // The row before a new header loses its delimiter, so the last row of each owner
                // group shows none.
                allAccountsList.lastOrNull()?.shouldShowDelimiter = false
                allAccountsList.add(
                    DepotInfoVm(
                        // owner header row
                        type = 0,
                        ownerName = it.ownerName
                    )
                )
                lastOwnerName = it.ownerName ?: ""
            }

            if (!this.showPositions) {
                val selectedPositionVm = it.selectedPosition
                val selectedPositionId = selectedPositionVm?.positionId
                allAccountsList.add(
                    DepotInfoVm(
                        // selectable depot row
                        type = 1,
                        positionId = selectedPositionId,
                        depotBalance = formatBalance(it),
                        shouldShowBalance = true,
                        nominalAmountText = null,
                        nominalAmount = null,
                        accountText = "$depotName ${it.depotNumber}",
                        accountNo = it.depotNumber,
                        isSelected = selectedDepot?.depotNumber == it.depotNumber
                    )
                )
            } else {
                // The rows are built only if at least one position is sellable. For example,
                // stocks [A sellable, B not] gives one row for A, while [B not] or an empty list
                // gives the placeholder row below.
                if (!it.stocks.isNullOrEmpty() && it.stocks?.any { it.sellPossible } != false) {
                    it.stocks?.forEach { stockPos ->
                        if (stockPos.sellPossible) {
                            allAccountsList.add(
                                DepotInfoVm(
                                    type = 1,
                                    positionId = stockPos.positionId,
                                    shouldShowBalance = false,
                                    nominalAmountText = formatPositionValue(
                                        stockPos,
                                        savingsPlanText,
                                        regularText
                                    ),
                                    nominalAmount = stockPos.securityNominalAmount,
                                    accountText = "$depotName ${it.depotNumber}",
                                    accountNo = it.depotNumber,
                                    isSelected = selectedDepot?.selectedPosition?.positionId == stockPos.positionId
                                                && selectedDepot?.depotNumber == it.depotNumber

                                )
                            )
                        }
                    }
                } else {
                    // The placeholder has no positionId, so selecting it makes findDepotInfo
                    // return a plain copy of the depot with no position set.
                    allAccountsList.add(
                        DepotInfoVm(
                            type = 1,
                            positionId = null,
                            shouldShowBalance = false,
                            nominalAmountText = "--- $regularText",
                            nominalAmount = 0.0,
                            accountText = "$depotName ${it.depotNumber}",
                            accountNo = it.depotNumber,
                            isSelected = selectedDepot?.depotNumber == it.depotNumber
                        )
                    )
                }
            }
        }

        // The final row also gets no delimiter, because no header follows it.
        allAccountsList.lastOrNull()?.shouldShowDelimiter = false
        return allAccountsList
    }

    private fun findDepotInfo(
        selectedDepotModel: DepotInfoVm,
    ): DepotInfoBm? {
        depots?.forEach {
            // The first depot whose number matches accountNo wins. The result is null if none
            // matches or depots is null.
            if (selectedDepotModel.accountNo == it.depotNumber) {
                if (!showPositions) {
                    return it.copy()
                }
                it.stocks?.forEach { stockPos ->
                    if (stockPos.positionId != null && stockPos.positionId == selectedDepotModel.positionId) {
                        // selectedPosition and nominalAmount are set on the returned copy rather
                        // than on the depot held in depots.
                        val copy = it.copy()
                        copy.selectedPosition = stockPos
                        copy.nominalAmount = stockPos.securityNominalAmount
                        return copy
                    }
                }
                return it.copy()
            }
        }

        return null
    }

    private fun formatBalance(depot: DepotInfoBm): String {
        // The result is the formatted balance and the currency, joined by a space.
        return FormatterUtils.formatBigDecimalDigits(
            depot.depotBalance, 2,
            2
        ) + " " + depot.currency
    }

    private fun formatPositionValue(
        positionSummaryBm: StockPosBm,
        savingsPlanText: String,
        pieceText: String?
    ): String {
        // Savings plans take savingsPlanText as their unit, and other positions take pieceText. A
        // null pieceText is rendered as "null" by the string template.
        val positionsUnit = if (positionSummaryBm.isSavingsPlan) {
            savingsPlanText
        } else {
            pieceText
        }
        val formattedQuantity = FormatterUtils.formatNumberWithFallback(
            positionSummaryBm.securityNominalAmount,
            2,
            6,
            ""
        )

        return "$formattedQuantity $positionsUnit"
    }

    override fun requestDepotSelection(
        selectedDepot: DepotInfoBm?,
        savingsPlanText: String,
        depotName: String,
        showPositions: Boolean,
        pieceText: String?
    ) {
        // pieceText is passed in the regularText slot. It is also the unit used by the placeholder
        // row.
        val allAccountsList = buildDepotItems(
            depotName,
            pieceText,
            showPositions,
            selectedDepot,
            savingsPlanText
        )
        // Both calls are skipped when no view is attached. Otherwise the list is set up before it
        // is filled.
        view?.setUpDepotList()
        view?.showDepotList(allAccountsList)
    }

    override fun selectDepot(
        selectedDepotModel: DepotInfoVm,
    ) {
        val depotInfo = findDepotInfo(selectedDepotModel)
        // depotInfo may be null here. The dialog is closed in either case.
        view?.showSelectedDepot(depotInfo)
        view?.closeDialog()
    }
}
