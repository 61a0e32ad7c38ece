package de.melretix.tradingcore.base.model.helper

import android.os.Parcelable

import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.service.response.OrderModel

import kotlinx.parcelize.Parcelize

/**
 * Parcelable holder for the data of an order and its formatted values.
 */
@Parcelize
data class OrderInfo(
    var orderNo: String? = null,
    var orderModel: OrderModel? = null,
    var orderSupplement: String? = null,
    var orderStatus: OrderStatus? = null,
    var limitQuotation: Double? = null,
    var stopQuotation: Double? = null,
    var trailingDistance: Double? = null,
    var trailingLimitTolerance: Double? = null,
    var stopLimitQuotation: Double? = null,
    var trailingNotation: CBTrailingNotation? = null,
    var validityDate: String? = null,
    var formattedLimitValue: String? = null,
    var formattedLimitToleranceValue: String? = null,
    var formattedTrailingDistance: String? = null,
    var formattedStopLimitValue: String? = null,
    var formattedStopAfterLimitValue: String? = null,
    // Formatted current stop of a trailing stop order, as the order book has it.
    var currentValue: String? = null,
    // Whether the order accepts additional fees, has its costs calculated and ignores a free trade;
    // null leaves it to the trading info's own settings.
    var isAcceptAdditionalFees: Boolean? = null,
    var isEnableCostCalculation: Boolean? = null,
    var ignoreFreetrade: Boolean? = null
) : Parcelable
