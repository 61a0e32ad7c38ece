package de.melretix.tradingcore.base.mapper.orderaddinit

import de.melretix.tradingcore.base.model.business.response.OrderModelsBm
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm
import de.melretix.tradingcore.base.model.business.response.StockPosBm
import de.melretix.tradingcore.base.model.business.response.ValidityBm
import de.melretix.tradingcore.base.model.service.response.CBOrderModels
import de.melretix.tradingcore.base.model.service.response.CBSecurityTypeClass
import de.melretix.tradingcore.base.model.service.response.CBStockexchanges
import de.melretix.tradingcore.base.model.service.response.CBValidity
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddInitResponse

import java.math.BigDecimal

/**
 * Data transformers for data that flows from service to business layer.
 */
object OrderAddInitResponseMapperHelper {
    /**
     * Calculates securityNominalAmount from the given StocKPos information.
     *
     * @param stockPos Raw *StockPos* list to process.
     * @return Calculated amount.
     */
    fun calculateAmount(stockPos: List<StockPosBm>?): Double {
        // extract all regular positions for securityNominalAmount
        var amount: Double = stockPos?.filter { stockPosBm ->
            stockPosBm.sellPossible && !stockPosBm.isSavingsPlan
        }?.sumOf {
            // A position without a nominal amount adds 0. For example, sellable non-savings
            // positions of 10.0 and 5.0 give 15.0.
            it.securityNominalAmount ?: 0.0
        } ?: 0.0
        // is amount 0 and is savings plan possible?
        if (amount == 0.0 && hasFlaggedStockPos(stockPos) == true)
        // set securityNominalAmount for savings plan position
            amount = stockPos?.firstOrNull { it.sellPossible && it.isSavingsPlan }?.securityNominalAmount ?: 0.0
        // The fallback only runs when the regular sum is exactly 0 and some sellable savings-plan
        // position exists. It takes the nominal amount of the first sellable savings-plan
        // position in the list.
        return amount
    }

    /**
     * Returns null for a null list, which is why the caller compares the result with true.
     */
    private fun hasFlaggedStockPos(stockPos: List<StockPosBm>?): Boolean? =
        stockPos?.any { it.sellPossible && it.isSavingsPlan }

    /**
     * Only a bond with a known bond nominal uses that nominal. Every other case uses the
     * exchange's minimum tradable unit.
     */
    private fun resolveExchangeValue(
        cbStockexchanges: CBStockexchanges,
        securityType: CBSecurityTypeClass?,
        bondNominal: BigDecimal?,
    ): BigDecimal? =
        if (CBSecurityTypeClass.BOND == securityType && bondNominal != null) bondNominal else cbStockexchanges.minTradAbleUnit

    private fun toOrderModelsBm(orderModels: List<CBOrderModels>?) = orderModels?.map { orderModel ->
        OrderModelsBm(
            orderModel.orderModel,
            orderModel.orderSupplements,
            orderModel.isNextOrderPossible
        )
    }

    /**
     * Transforms MWOrderAddInitResponse into stock exchange BMs.
     *
     * @param from MWOrderAddInitResponse Response data to be transformed.
     * @return List<StockExchangeBm>?
     */
    internal fun toStockExchangeBms(from: MWOrderAddInitResponse?): List<StockExchangeBm>? =
        from?.stockexchanges?.map { stockExchange ->
            val orderModelsBm = toOrderModelsBm(stockExchange.orderModel)
            // A null trading flag is reported as "NO".
            val tradeActive = if (stockExchange.isTradingActive == true) "YES" else "NO"
            // The bond nominal is response-wide, so every exchange of a bond gets the same value.
            val exchangeValue =
                resolveExchangeValue(stockExchange, from.securityClass, from.bondNominal)
            // A null quoteBasedBuy or quoteBasedSell throws here and fails the whole
            // transformation.
            StockExchangeBm(
                stockExchangeId = stockExchange.stockexchangeId,
                stockExchangeName = stockExchange.stockexchangeName,
                currency = stockExchange.currency,
                orderModels = orderModelsBm,
                validity = toValidityBms(stockExchange.validity),
                askPrice = stockExchange.askPrice?.toDouble(),
                bidPrice = stockExchange.bidPrice?.toDouble(),
                price = stockExchange.price?.toDouble(),
                quoteBasedBuy = stockExchange.quoteBasedBuy!!,
                quoteBasedSell = stockExchange.quoteBasedSell!!,
                issuerLimit = stockExchange.issuerLimit,
                issuerQuote = stockExchange.issuerQuote,
                idmsExchangeId = stockExchange.idmsExchangeId,
                minTradAbleUnit = exchangeValue,
                status = tradeActive
            )
        }

    private fun toValidityBms(validities: List<CBValidity>?) = validities?.map { validity ->
        ValidityBm(
            validity.validityType,
            validity.validityDate,
            validity.validityTypeId
        )
    }
}
