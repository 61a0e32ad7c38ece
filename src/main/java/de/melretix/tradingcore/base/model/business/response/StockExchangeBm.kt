/*
 * Holds one exchange's trading data: prices, currency, allowed order models and validities,
 * per-side quote-based flags and limits. getOrderModelFlag turns an integer flag into an
 * order-model lookup, and getQuoteBased picks a side's quote flag.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.io.Serializable
import java.math.BigDecimal

/**
 * Stock Exchange
 *
 * This class is used to describe a Stock Exchange
 */
data class StockExchangeBm(
    var stockExchangeId: String?,
    var stockExchangeName: String?,
    var currency: CBCurrency?,
    var orderModels: List<OrderModelsBm>?,
    var validity: List<ValidityBm>?,
    val askPrice: Double?,
    val bidPrice: Double?,
    val price: Double?,
    val quoteBasedBuy: Boolean,
    val quoteBasedSell: Boolean,
    var issuerLimit: String?,
    var issuerQuote: String?,
    var idmsExchangeId: String?,
    var minTradAbleUnit: BigDecimal?,
    val status: String
) : Serializable {

    /**
     * Flags 2 and 3 share one lookup, and only the first matching entry counts. An unknown flag, a
     * null list, no match or a null isNextOrderPossible all give false; e.g. flag 1 with no L
     * entry returns false.
     */
    fun getOrderModelFlag(flag: Int) = when (flag) {
        0 -> orderModels?.find { it.orderModel == OrderModel.M }?.isNextOrderPossible
        1 -> orderModels?.find { it.orderModel == OrderModel.L }?.isNextOrderPossible
        2, 3 -> orderModels?.find { it.orderModel == OrderModel.SM || it.orderModel == OrderModel.SL }?.isNextOrderPossible
        4 -> orderModels?.find { it.orderModel == OrderModel.TSM || it.orderModel == OrderModel.TSL }?.isNextOrderPossible
        5 -> orderModels?.find { it.orderModel == OrderModel.OSL || it.orderModel == OrderModel.OSM }?.isNextOrderPossible
        else -> false
    } ?: false

    /**
     * As an infix call, "exchange getQuoteBased true" returns quoteBasedBuy.
     */
    infix fun getQuoteBased(buy: Boolean) = if (buy) quoteBasedBuy else quoteBasedSell
}
