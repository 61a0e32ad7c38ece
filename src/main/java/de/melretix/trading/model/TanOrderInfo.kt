package de.melretix.trading.model

import androidx.annotation.StringRes

/**
 * orderLimitText is the only var and has a default, so it can be set after construction. The
 * mapper hands the values under the constructor's names, the TAN page reads them under the names
 * below.
 */
data class TanOrderInfo(
        @StringRes val titleResId: Int,
        val securityName: String,
        val showFundRates: Boolean,
        val showOrderCost: Boolean,
        val instrumentCode: String?,
        val quantity: String,
        val dueDate: String,
        @StringRes val orderPriceResId: Int,
        var orderLimitText: String = ""
) {
        @StringRes val tradingOfStatus: Int = titleResId
        val isValidityDateVisible: Boolean = showFundRates
        val isOrderTypeStatusVisible: Boolean = showOrderCost
        val securityWkn: String? = instrumentCode
        val stocks: String = quantity
        val validityDateStatusText: String = dueDate
        @StringRes val validityDateStatusHeadingText: Int = orderPriceResId
}
