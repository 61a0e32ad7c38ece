package de.melretix.trading.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The annotations let lint check each Int is a string, drawable or colour resource id, and
 * nextOrderInfo may be null. The mapper hands the values under the constructor's names, the TAN
 * page reads them under the names below.
 */
data class TanScreenVm (
    @StringRes val actionTextResId: Int,
    @DrawableRes val primaryIconRes: Int,
    @ColorRes val backgroundColorRes: Int,
    @StringRes val buttonLabelRes: Int,
    @DrawableRes val secondardyIconRes: Int,
    val showFundsDisplay: Boolean,
    val showOrderInfo1: Boolean,
    val showOrderInfo2: Boolean,
    val orderInfo1: TanOrderInfo,
    val showFundOrderInfo2: Boolean,
    val orderInfo2: TanOrderInfo?,
    val ownerName: String,
    val depotNumber: String,
    val accountName: String,
    val accountNumber: String,
    val stockExchangeName: String
) {
    @StringRes val tanLayoutMessage: Int = actionTextResId
    @DrawableRes val tanLayoutDrawable: Int = primaryIconRes
    @ColorRes val headerLineColor: Int = backgroundColorRes
    @StringRes val tanButtonText: Int = buttonLabelRes
    @DrawableRes val tanButtonDrawable: Int = secondardyIconRes
    val isFundsDisclaimerVisible: Boolean = showFundsDisplay
    val isTradingSummarySeparatorVisible: Boolean = showOrderInfo1
    val isTradingFeesSeparatorVisible: Boolean = showOrderInfo2

    val orderInfo: TanOrderInfo = orderInfo1

    val isNextOrder: Boolean = showFundOrderInfo2
    val nextOrderInfo: TanOrderInfo? = orderInfo2

    val depotName: String = ownerName
    val exchangeName: String = stockExchangeName
}
