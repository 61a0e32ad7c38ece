/*
 * Holds one order's data as a Parcelable value. Every field is nullable and defaults to null, so
 * an instance can be built from any subset of the known fields.
 */
package de.melretix.tradingcore.base.model.business

import android.os.Parcelable
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * The Parcelable reading and writing code is generated from the constructor properties, so each
 * property type must itself be parcelable. The var properties can be reassigned after
 * construction, and doing so also changes equals and hashCode.
 */
@Parcelize
data class OrderItemBm(
    val orderNo: Long? = null,
    var orderType: OrderType? = null,
    val orderDate: String? = null,
    val securityNominalAmount: BigDecimal? = null,
    val securityName: String? = null,
    val securityWKN: String? = null,
    var status: OrderStatus? = null,
    val stockExchangeId: String? = null,
    var orderModel: OrderModel? = null,
    val currency: String? = null,
    var limitQuotation: BigDecimal? = null,
    var stopQuotation: BigDecimal? = null,
    var orderSupplement: CBOrdersupplement? = null,
    val securityAmountExecuted: BigDecimal? = null,
    val unitNote: String? = null,
    val masterSecurityNominalAmount: BigDecimal? = null,
    val isChangeable: Boolean? = null,
    val isCancellable: Boolean? = null,
    val nextOrderNo: Long? = null,
): Parcelable
