/*
 * Bundles every input for placing an order into one data object. The account, depot, security,
 * amount and exchange travel together with the price limits, trailing settings and the fee and
 * cost flags. Most fields are nullable, so callers fill only what an order needs. tan is the only
 * var, so it can be set after the object is built. The secondary constructor folds three Boolean
 * overrides into the primary fields, so code reading the object sees a single value each for fees,
 * cost calculation and free trade.
 */
package de.melretix.tradingcore.base.model.business.request

import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal

/**
 * Unless given, the primary constructor leaves tan and the other defaulted fields at null and
 * orderMode at DEFAULT. The secondary constructor never passes validityDate, orderModel,
 * orderSupplement or nextOrder, so they stay null there. It converts its fee flag to the Int
 * field: acceptsAdditionalFees = true gives 1, and false gives 0 even when acceptAdditionalFees is
 * 1. Null keeps acceptAdditionalFees as passed. calculatesCosts and ignoresFreetrade resolve the
 * same way through the Elvis operator. For example, calculatesCosts = false with
 * enableCostCalculation = true yields false.
 */
data class OrderAddRequestBm(
    val clearingAccountNo: String?,
    val depotNo: String?,
    val orderType: OrderType?,
    val positionId: String?,
    val riskClassOverride: Int?,
    val securityWkn: String?,
    val securityIsin: String?,
    val securityNominalAmount: BigDecimal?,
    val stockexchangeId: String?,
    var tan: String? = null,
    val serviceOperationMode: CBServiceOperationMode?,
    val validityDate: String? = null,
    val orderModel: OrderModel? = null,
    val orderSupplement: String? = null,
    val limitQuotation: Double? = null,
    val stopQuotation: Double? = null,
    val stopLimitQuotation: Double? = null,
    val trailingDistance: Double? = null,
    val trailingLimitTolerance: Double? = null,
    val trailingNotation: CBTrailingNotation? = null,
    val acceptAdditionalFees: Int?,
    val bestExStockExchangeId: String? = null,
    val otcExcludesTrg: Boolean,
    val enableCostCalculation: Boolean,
    val targetClassOverride: Int?,
    val ignoreFreetrade: Boolean? = null,
    val buySellQuotation: BigDecimal? = null,
    val costId: String?,
    val issuer: String?,
    val sessionTanServiceOperationMode: CBServiceOperationMode? = null,
    val orderMode: OrderMode = OrderMode.DEFAULT,
    val exchangeOrderNo: String? = null,
    val closedRealEstateFondOverride: String? = null,
    val nextOrder: List<NextOrderRequestBm>? = null
) {
    /**
     * An order as its validation without validity, order model and supplement takes it: the
     * trailing values come before the limits, and the order's own flags (accepting additional fees,
     * calculating its costs, ignoring a free trade) before the trading info's, which they decide
     * where given.
     */
    constructor(
        clearingAccountNo: String?, depotNo: String?, orderType: OrderType?, positionId: String?,
        riskClassOverride: Int?, securityWkn: String?, securityIsin: String?,
        securityNominalAmount: BigDecimal?, stockexchangeId: String?, tan: String?,
        serviceOperationMode: CBServiceOperationMode?, trailingDistance: Double?,
        trailingLimitTolerance: Double?, trailingNotation: CBTrailingNotation?,
        limitQuotation: Double?, stopQuotation: Double?, stopLimitQuotation: Double?,
        acceptsAdditionalFees: Boolean?, calculatesCosts: Boolean?, ignoresFreetrade: Boolean?,
        acceptAdditionalFees: Int?, bestExStockExchangeId: String?, otcExcludesTrg: Boolean,
        enableCostCalculation: Boolean, targetClassOverride: Int?, ignoreFreetrade: Boolean?,
        buySellQuotation: BigDecimal?, costId: String?, issuer: String?,
        sessionTanServiceOperationMode: CBServiceOperationMode?, orderMode: OrderMode,
        exchangeOrderNo: String?, closedRealEstateFondOverride: String?
    ) : this(
        clearingAccountNo, depotNo, orderType, positionId, riskClassOverride, securityWkn, securityIsin,
        securityNominalAmount, stockexchangeId, tan, serviceOperationMode,
        limitQuotation = limitQuotation,
        stopQuotation = stopQuotation,
        stopLimitQuotation = stopLimitQuotation,
        trailingDistance = trailingDistance,
        trailingLimitTolerance = trailingLimitTolerance,
        trailingNotation = trailingNotation,
        acceptAdditionalFees = acceptsAdditionalFees?.let { if (it) 1 else 0 } ?: acceptAdditionalFees,
        bestExStockExchangeId = bestExStockExchangeId,
        otcExcludesTrg = otcExcludesTrg,
        enableCostCalculation = calculatesCosts ?: enableCostCalculation,
        targetClassOverride = targetClassOverride,
        ignoreFreetrade = ignoresFreetrade ?: ignoreFreetrade,
        buySellQuotation = buySellQuotation,
        costId = costId,
        issuer = issuer,
        sessionTanServiceOperationMode = sessionTanServiceOperationMode,
        orderMode = orderMode,
        exchangeOrderNo = exchangeOrderNo,
        closedRealEstateFondOverride = closedRealEstateFondOverride
    )
}
