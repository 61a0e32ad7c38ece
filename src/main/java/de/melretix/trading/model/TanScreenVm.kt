package de.melretix.trading.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The annotations let lint check each Int is a string, drawable or colour resource id, and
 * nextOrderInfo may be null.
 */
data class TanScreenVm (
    @StringRes val tanLayoutMessage: Int,
    @DrawableRes val tanLayoutDrawable: Int,
    @ColorRes val headerLineColor: Int,
    @StringRes val tanButtonText: Int,
    @DrawableRes val tanButtonDrawable: Int,
    val isFundsDisclaimerVisible: Boolean,
    val isTradingSummarySeparatorVisible: Boolean,
    val isTradingFeesSeparatorVisible: Boolean,

    val orderInfo: TanOrderInfo,

    val isNextOrder: Boolean,
    val nextOrderInfo: TanOrderInfo?,

    val depotName: String,
    val depotNumber: String,
    val accountName: String,
    val accountNumber: String,
    val exchangeName: String
)
