/*
 * Builds the TAN confirmation screen model for an order from trading info and an optional
 * security. The transform assembles a main order block and picks colours, icons and texts by
 * whether the order is a buy or not. For fund orders it adds a second block built from next order
 * info. Missing values become empty strings, a zero quantity or the non-buy resources.
 */
package de.melretix.trading.mapper

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.R
import de.melretix.trading.model.TanOrderInfo
import de.melretix.trading.model.TanScreenVm
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.SecurityTypeBm
import de.melretix.tradingcore.base.model.helper.CCTradingInfo

import java.math.BigDecimal

class TanScreenVmMapper(
    private val security: CBMarketSecurity?
) : Transform<CCTradingInfo, TanScreenVm> {

    /**
     * Any type other than BUY, including null, gets the red background.
     */
    private fun getColorForType(type: OrderType?): Int {
        return when (type) {
            OrderType.BUY -> R.color.bg_green_300
            else -> R.color.bg_red_300
        }
    }

    /**
     * This second block for fund orders uses the next order validity date rather than the current
     * one. It hides fund rates and order cost when the exchange id is "FDS".
     */
    private fun buildFundOrderInfo(info: CCTradingInfo?): TanOrderInfo {
        return TanOrderInfo(
            titleResId = R.string.trading_next_order,
            securityName = info?.securityName ?: "",
            showFundRates = "FDS" != info?.stockExchangeId,
            showOrderCost = "FDS" != info?.stockExchangeId,
            instrumentCode = security?.homeCode,
            quantity = FormatterUtils.formatBigDecimalDigits(
                info?.stock ?: BigDecimal.ZERO,
                2,
                6,
            ),
            dueDate = CCDateFormatter.formatParsedDate(
                inputFormat = "yyyy-MM-dd",
                outputFormat = "dd.MM.yyyy",
                value = info?.nextOrderInfo?.validityDate
            ),
            orderPriceResId = R.string.trading_valid_to,
        )
    }

    /**
     * A fund buy gets its own headline. The fund check must come first, or the plain buy branch
     * would catch it. Everything else, null included, gets the sell title.
     */
    private fun getTitleResId(info: CCTradingInfo?): Int {
        return if (info?.orderType == OrderType.BUY && info.isFundOrder) {
            R.string.cb_trading_order_headline_fund
        } else if (info?.orderType == OrderType.BUY) {
            R.string.trading_stock_buy
        } else {
            R.string.trading_sell
        }
    }

    /**
     * Quote-based orders show either the limit or the expiration text, depending on
     * isImmediateLmt. Other orders, including null info, show the valid-to label.
     */
    private fun getDescriptionResId(info: CCTradingInfo?): Int {
        return if (info?.isQuoteBased == true) {
            if (info.isImmediateLmt) {
                R.string.trading_tan_limit_description
            } else {
                R.string.trading_tan_expiration_description
            }
        } else R.string.trading_valid_to
    }

    /**
     * Quote-based orders show the formatted quote in the due date slot. Otherwise the validity
     * date is reformatted from yyyy-MM-dd to dd.MM.yyyy.
     */
    private fun getDeliveryDate(info: CCTradingInfo?): String {
        return if (info?.isQuoteBased == true) {
            info.formattedQuote ?: ""
        } else {
            CCDateFormatter.formatParsedDate(
                inputFormat = "yyyy-MM-dd",
                outputFormat = "dd.MM.yyyy",
                value = info?.orderInfo?.validityDate
            )
        }
    }

    private fun getPrimaryIconRes(type: OrderType?): Int {
        return when (type) {
            OrderType.BUY -> R.drawable.ic_illustration_report_white_24dp
            else -> R.drawable.ic_illustration_report_red_24dp
        }
    }

    private fun getSecondaryIconRes(type: OrderType?): Int {
        return if (type == OrderType.BUY) {
            R.drawable.ic_circle_static_green_24dp
        } else {
            R.drawable.ic_illustration_report_red_24dp
        }
    }

    private fun getActionTextRes(type: OrderType?): Int {
        return if (type == OrderType.BUY) R.string.trading_buy_obligated else {
            R.string.trading_sell_obligated
        }
    }

    /**
     * The check isQuoteBased == false is true only for non-null info, which lets the last check
     * read stockExchangeId without a safe call. Cost info needs an exchange other than "FDS" and
     * "_DA" and an order that is not quote-based.
     */
    private fun isCostInfoVisible(info: CCTradingInfo?): Boolean {
        return "FDS" != info?.stockExchangeId && info?.isQuoteBased == false && ("_DA" != info.stockExchangeId)
    }

    override fun transform(info: CCTradingInfo?): TanScreenVm {

        // Quantity falls back to zero when stock is missing and is formatted with digit bounds 2
        // and 6.
        val orderInfo1 = TanOrderInfo(
            titleResId = getTitleResId(info),
            securityName = info?.securityName ?: "",
            showFundRates = "FDS" != info?.stockExchangeId,
            showOrderCost = isCostInfoVisible(info),
            instrumentCode = security?.homeCode,
            quantity = FormatterUtils.formatBigDecimalDigits(
                info?.stock ?: BigDecimal.ZERO,
                2,
                6,
            ),
            dueDate = getDeliveryDate(info),
            orderPriceResId = getDescriptionResId(info),
        )

        // A null or false isFundOrder shows only the first block, and true shows only the second,
        // so exactly one block is flagged visible.
        val orderInfo2 = if (info?.isFundOrder == true) buildFundOrderInfo(info) else null
        return TanScreenVm(
            actionTextResId = getActionTextRes(info?.orderType),
            primaryIconRes = getSecondaryIconRes(info?.orderType),
            backgroundColorRes = getColorForType(info?.orderType),
            buttonLabelRes = getActionTextRes(info?.orderType),
            secondardyIconRes = getPrimaryIconRes(info?.orderType),
            showFundsDisplay = "FDS" != info?.stockExchangeId && info?.orderType == OrderType.BUY && SecurityTypeBm.FUND == info.securityType,
            showOrderInfo1 = info?.isFundOrder != true,
            showOrderInfo2 = info?.isFundOrder ?: false,
            orderInfo1 = orderInfo1,
            showFundOrderInfo2 = info?.isFundOrder ?: false,
            orderInfo2 = orderInfo2,
            ownerName = info?.ownerName ?: "",
            depotNumber = info?.depotNo ?: "",
            accountName = info?.accountName ?: "",
            accountNumber = info?.accountNo ?: "",
            stockExchangeName = info?.stockExchangeName ?: "",
        )
    }
}
