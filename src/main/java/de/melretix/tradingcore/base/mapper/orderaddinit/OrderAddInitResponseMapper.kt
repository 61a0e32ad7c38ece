package de.melretix.tradingcore.base.mapper.orderaddinit

import de.melretix.core.products.ProductType
import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.business.response.BuyingPowerBm
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm
import de.melretix.tradingcore.base.model.business.response.OrderAddInitResponseBm
import de.melretix.tradingcore.base.model.business.response.StockPosBm
import de.melretix.tradingcore.base.model.service.response.CBDepotInfo
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddInitResponse

/**
 * Transformer for data that flows from service to business layer.
 */
internal object OrderAddInitResponseMapper :
    Transform<MWOrderAddInitResponse?, OrderAddInitResponseBm> {

    private fun toDepotInfos(depotInfoMap: Map<String, List<CBDepotInfo>>?):
            List<DepotInfoBm> {
        val depotInfoList = mutableListOf<DepotInfoBm>()

        // A null map yields an empty list. Each CBDepotInfo under a key becomes its own entry, and
        // every entry carries that map key as ownerName.
        if (depotInfoMap != null) for ((depotKey, infoList) in depotInfoMap.entries) {
            infoList.forEach { cbDepotInfo ->
                val buyingPowersBm = cbDepotInfo.buyingPowerList?.map { cbPower ->
                    BuyingPowerBm(
                        cbPower.accountNo,
                        cbPower.accType,
                        cbPower.balance,
                        cbPower.buyingPower,
                        cbPower.currency,
                    )
                }
                // Missing sell and savings-plan flags default to false, so such positions never
                // count as active below.
                val stockPosBm = cbDepotInfo.stocks?.map { cbStockPos ->
                    StockPosBm(
                        cbStockPos.positionId,
                        cbStockPos.securityNominalAmount,
                        cbStockPos.sellPossible ?: false,
                        cbStockPos.isSavingsPlan ?: false,
                        cbStockPos.isSavingsPlanTradable ?: false
                    )
                }
                // selectedPosition is the first position in list order, whether or not it can be sold.
                // isSellPossible is true whenever at least one position is sellable.
                val depotInfoEntry = DepotInfoBm(
                    depotNumber = cbDepotInfo.depotno,
                    ownerName = depotKey,
                    buyingPowerList = buyingPowersBm,
                    stocks = stockPosBm,
                    currency = cbDepotInfo.currency,
                    depotBalance = cbDepotInfo.depotBalance,
                    contractGroup = cbDepotInfo.contractGroup,
                    selectedPosition = stockPosBm?.firstOrNull(),
                    nominalAmount = OrderAddInitResponseMapperHelper.calculateAmount(stockPosBm),
                    isSellPossible = hasActiveStockPos(stockPosBm),
                    accountTypeDescription = ProductType.DEPOT.typeId,
                    hasMultipleStockPos = hasMultipleActiveStockPos(stockPosBm),
                )
                depotInfoList.add(depotInfoEntry)
            }
        }
        return depotInfoList
    }

    /**
     * The elvis operator binds tighter than the comparison, so a null list counts as 0 and gives
     * false. Exactly one sellable position also gives false.
     */
    private fun hasMultipleActiveStockPos(stockPos: List<StockPosBm>?) =
        stockPos?.count { it.sellPossible } ?: 0 > 1

    private fun hasActiveStockPos(stockPos: List<StockPosBm>?): Boolean =
        stockPos?.any { it.sellPossible } ?: false

    /**
     * isDepotEmpty is true for both a null and an empty depot map. A null quotation currency becomes
     * an empty string.
     */
    override fun transform(from: MWOrderAddInitResponse?): OrderAddInitResponseBm =
        OrderAddInitResponseBm(
            depots = toDepotInfos(from?.depotInfos),
            stockExchanges = OrderAddInitResponseMapperHelper.toStockExchangeBms(from),
            bondNominal = from?.bondNominal,
            securityWkn = from?.securityWkn,
            securityName = from?.securityName,
            quotationCurrency = from?.quotationCurrency.orEmpty(),
            unitNote = from?.unitNote,
            securityClass = SecurityTypeBm.fromServiceClass(from?.securityClass),
            bestExStockexchangeId = from?.bestExStockexchangeId,
            isDepotEmpty = from?.depotInfos?.isEmpty() ?: true,
        )
}
