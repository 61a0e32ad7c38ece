/*
 * Builds a CCTradingInfo from a CBOrderDetails helper, combining account, security, exchange and
 * order data. The owner name is looked up in the AccountOwnerProvider cache by clearing account
 * number, so it depends on what that cache holds when transform runs. The stock text is parsed
 * into a number, and the order values are grouped into an OrderInfo. The currency string is
 * converted by CBCurrency.valueOf, which throws IllegalArgumentException for a name that is not
 * one of its constants.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.AccountOwnerProvider
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.helper.CBOrderDetails
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal

/**
 * The input type is itself nullable, yet transform still returns a non-null CCTradingInfo. With
 * null details, both flags are false, stock is zero and OrderInfo is built with all-null fields.
 */
internal object TradingInfoMapper : Transform<CBOrderDetails?, CCTradingInfo> {

    // Takes the leading number of the stock text, accepting a decimal comma.
    private fun parseDecimal(details: CBOrderDetails?): BigDecimal =
        details?.stock?.replace(".", "")?.replace(',', '.')?.split(" ")?.first()?.let { BigDecimal(it) }
            ?: BigDecimal.ZERO

    /**
     * For stock, parseDecimal drops every dot, turns commas into dots and keeps the text before
     * the first space. For example, "1.234,5 Stk" becomes 1234.5, but "1.5" becomes 15, because
     * the dot is read as a thousands separator. A null stock gives zero, while a first token that
     * is not a number makes BigDecimal throw. formattedStopLimitValue takes formattedStopQuotation
     * when it is non-empty, and otherwise falls back to formattedLimitTolerance.
     */
    override fun transform(details: CBOrderDetails?): CCTradingInfo = CCTradingInfo(
        securityName = details?.securityName,
        securityWkn = details?.securityWKN,
        securityIsin = details?.securityISIN,
        accountNo = details?.clearingAccountNo,
        depotNo = details?.depotNo,
        ownerName = details?.clearingAccountNo?.let { AccountOwnerProvider.cache[it] },
        orderType = details?.orderType,
        stock = parseDecimal(details),
        isModifyOrder = details?.isModifyOrder ?: false,
        isDeleteOrder = details?.isDeleteOrder ?: false,
        orderInfo = OrderInfo(
            orderNo = details?.orderNum?.toString(),
            orderModel = details?.orderModel,
            orderStatus = details?.orderStatus,
            trailingDistance = details?.trailingDistance,
            trailingLimitTolerance = details?.trailingLimitTolerance,
            stopLimitQuotation = details?.stopLimitQuotation,
            trailingNotation = details?.trailingNotation,
            validityDate = details?.validityDate,
            formattedLimitValue = details?.formattedLimitValue,
            formattedLimitToleranceValue = details?.formattedLimitTolerance,
            formattedTrailingDistance = details?.formattedTrailingDistance,
            formattedStopLimitValue = if (details?.formattedStopQuotation?.isNotEmpty() == true)
                details.formattedStopQuotation else details?.formattedLimitTolerance,
            formattedStopAfterLimitValue = details?.formattedStopLimitQuotaion,
            currentValue = details?.formattedCurrentTrailingStop,
        ),
        stockExchangeName = details?.venueName,
        stockExchangeId = details?.exchangeId,
        currency = details?.currency?.let { CBCurrency.valueOf(it) },
        tan = details?.tan,
        orderDate = details?.orderDate,
        orderTime = details?.orderTime,
        costId = details?.costId,
    )
}
