/*
 * Groups an optional OrderModel with limit, stop, stop-limit and trailing values, order types,
 * amount, currency, exchange, issuer and validity into one read-only value.
 */
package de.melretix.tradingcore.base.model.business.request

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.OrderValueType
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal

/**
 * Every property defaults to null, so callers can name only the fields they know and the rest stay
 * unset; validityDate is held as raw text and is not parsed here.
 */
data class NextOrderRequestBm(
    val orderModel: OrderModel? = null,
    val limitQuotation: BigDecimal? = null,
    val stopQuotation: BigDecimal? = null,
    val stopLimitQuotation: BigDecimal? = null,
    val trailingDistance: BigDecimal? = null,
    val trailingLimitTolerance: BigDecimal? = null,
    val trailingNotation: CBTrailingNotation? = null,
    val nextOrderType: OrderValueType? = null,
    val securityWkn: String? = null,
    val securityNominalAmount: BigDecimal? = null,
    val currency: CBCurrency? = null,
    val stockexchangeId: String? = null,
    val orderType: CBOrderType? = null,
    val orderSupplement: String? = null,
    val issuer: String? = null,
    val validityDate: String? = null
)
