package de.melretix.trading.model

import androidx.annotation.StringRes

/**
 * orderLimitText is the only var and has a default, so it can be set after construction.
 */
data class TanOrderInfo(
        @StringRes val tradingOfStatus: Int,
        val securityName: String,
        val isValidityDateVisible: Boolean,
        val isOrderTypeStatusVisible: Boolean,
        val securityWkn: String?,
        val stocks: String,
        val validityDateStatusText: String,
        @StringRes val validityDateStatusHeadingText: Int,
        var orderLimitText: String = ""
)
