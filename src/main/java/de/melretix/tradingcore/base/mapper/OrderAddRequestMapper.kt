/*
 * Converts a business order add request into the middleware order add request, mostly by copying
 * fields one to one under their middleware names. The top-level order type, supplement and
 * quotations go through the middleware types' own converters, valueOf and BigDecimal parsing. Each
 * entry of the next-order list is mapped through the private when-based helpers below instead. The
 * stock exchange flag is derived by isInvalidRequest from the two exchange ids. The class holds no
 * fields and its constructor is private, so callers use the single companion instance.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.OrderValueType
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.MWOrderSupplement
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.MWOrderValueType
import de.melretix.tradingcore.base.model.service.MWTrailingNotation
import de.melretix.tradingcore.base.model.service.request.MWNextOrderRequest
import de.melretix.tradingcore.base.model.service.request.MWOrderAddRequest
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal

/**
 * Maps order add request object received from bo app to fit the mw request
 */
class OrderAddRequestMapper private constructor() : Transform<OrderAddRequestBm, MWOrderAddRequest> {

    /**
     * Consider request as valid only if bestEx information is provided and consists of the same consents
     */
    private fun isInvalidRequest(bm: OrderAddRequestBm?): Boolean {
        // Returns true when bestExStockExchangeId is null or empty, or differs from
        // stockexchangeId, and the result is sent as isStockexchangeSelectedByCustomer. A null bm
        // makes the first check true, so the comparison is skipped. Example: ids "A1" and "A1"
        // give false, "A1" against "B2" gives true, and an empty best-ex id gives true whatever
        // the other id is.
        return (bm?.bestExStockExchangeId.isNullOrEmpty()) ||
                (bm?.bestExStockExchangeId != bm?.stockexchangeId)
    }

    /**
     * Maps the bo order model to mw order model consequently
     */
    private fun mapOrderModel(orderModel: OrderModel?): MWOrderModel? {

        // The when has no else branch, so it must name every OrderModel constant, and adding a
        // constant breaks compilation here until it is mapped. Only next orders use this, because
        // the top-level ordermodel is copied unmapped.
        return when (orderModel) {
            OrderModel.L -> MWOrderModel.LIMIT
            OrderModel.OSL -> MWOrderModel.OCO_STOP_LIMIT
            OrderModel.OSM -> MWOrderModel.OCO_STOP_MARKET
            OrderModel.SL -> MWOrderModel.STOP_LIMIT
            OrderModel.SM -> MWOrderModel.STOP_MARKET
            OrderModel.TSL -> MWOrderModel.TRAILING_STOP_LIMIT
            OrderModel.TSM -> MWOrderModel.TRAILING_STOP_MARKET
            OrderModel.M -> MWOrderModel.MARKET
            // A missing model stays null in the next order rather than defaulting to some model.
            null -> return null
        }
    }

    /**
     * Maps the bo order supplement code to mw order supplement, falling back to normal
     */
    private fun mapOrderSupplement(orderSupplement: String?): MWOrderSupplement {
        // Matching is exact and case-sensitive, so a null code or a lower-case "f" also yields
        // NORMAL. Unlike the mappers for model, type and value type, this one never returns null.
        return when (orderSupplement) {
            "F" -> MWOrderSupplement.FILL_OR_KILL
            "N" -> MWOrderSupplement.NORMAL
            "I" -> MWOrderSupplement.IMMEDIATE_OR_CANCEL
            "E" -> MWOrderSupplement.ICEBERG
            else -> MWOrderSupplement.NORMAL
        }
    }

    /**
     * Maps the bo order type to mw order type consequently
     */
    private fun mapOrderType(orderType: CBOrderType?): MWOrderType? {

        // This covers all CBOrderType constants with no else branch, so a new constant must be
        // added here. Only next orders use this table. The top-level ordertype goes through
        // MWOrderType.fromOrderType instead, so the two paths can map differently if only one is
        // changed.
        return when (orderType) {
            CBOrderType.B -> MWOrderType.BUY
            CBOrderType.S -> MWOrderType.SELL
            CBOrderType.Z -> MWOrderType.PREEMPTIVE_RIGHT_SELL
            CBOrderType.X -> MWOrderType.PREEMPTIVE_RIGHT_BUY
            CBOrderType.I -> MWOrderType.INBOOKING
            CBOrderType.O -> MWOrderType.OUTBOOKING
            CBOrderType.P -> MWOrderType.PREBOOKING
            CBOrderType.T -> MWOrderType.OVERBOOKING_OUT
            CBOrderType.E -> MWOrderType.STORNO_SELL
            CBOrderType.K -> MWOrderType.KAUF_ZEICHNUNG
            CBOrderType.N -> MWOrderType.OVERBOOKING_IN
            CBOrderType.U -> MWOrderType.STORNO_BUY
            CBOrderType.ST -> MWOrderType.SHORT_SELL
            CBOrderType.SC -> MWOrderType.SHORT_COVER
            CBOrderType.FC -> MWOrderType.FORCED_SHORT_COVER
            null -> return null
        }
    }

    /**
     * Maps the bo value type to mw value type consequently
     */
    private fun mapOrderValueType(orderValueType: OrderValueType?): MWOrderValueType? {
        // Same exhaustive pattern: AMOUNT and PERCENT map by name, and a null value type leaves
        // nextOrderType null.
        return when (orderValueType) {
            OrderValueType.AMOUNT -> MWOrderValueType.AMOUNT
            OrderValueType.PERCENT -> MWOrderValueType.PERCENT
            null -> return null
        }
    }

    /**
     * With a null bm each copied field is null, isCalculateCosts is false, orderMode is "DEFAULT",
     * isStockexchangeSelectedByCustomer is true and nextOrderRequest is null. riskclassOverride,
     * acceptAdditionalFees and targetMarketOverride are sent in their toString form. Next-order
     * quotations and trailing values pass through unconverted. Next-order trailingNotation goes
     * through MWTrailingNotation.fromTrailingNotation, while the top-level one is copied. The
     * next-order list keeps its length and order, with one MWNextOrderRequest per entry.
     */
    override fun transform(bm: OrderAddRequestBm?): MWOrderAddRequest {
        // The top-level supplement uses valueOf, which throws for a name that is not a constant,
        // while next orders fall back to NORMAL. The quotations are parsed from their string form,
        // so a value whose string is not numeric, such as "NaN", throws here.
        return MWOrderAddRequest(
            clearingAccountno = bm?.clearingAccountNo,
            depotno = bm?.depotNo,
            ordertype = MWOrderType.fromOrderType(bm?.orderType),
            positionId = bm?.positionId,
            riskclassOverride = bm?.riskClassOverride?.toString(),
            securityWkn = bm?.securityWkn,
            securityIsin = bm?.securityIsin,
            securityNominalAmount = bm?.securityNominalAmount,
            stockexchangeId = bm?.stockexchangeId,
            tan = bm?.tan,
            serviceOperationMode = bm?.serviceOperationMode,
            validityDate = bm?.validityDate,
            ordermodel = bm?.orderModel,
            ordersupplement = bm?.orderSupplement?.let { CBOrdersupplement.valueOf(it) },
            limitQuotation = bm?.limitQuotation?.let { BigDecimal(it.toString()) },
            stopQuotation = bm?.stopQuotation?.let { BigDecimal(it.toString()) },
            stopLimitQuotation = bm?.stopLimitQuotation?.let { BigDecimal(it.toString()) },
            trailingDistance = bm?.trailingDistance?.let { BigDecimal(it.toString()) },
            trailingLimitTolerance = bm?.trailingLimitTolerance?.let { BigDecimal(it.toString()) },
            trailingNotation = bm?.trailingNotation,
            acceptAdditionalFees = bm?.acceptAdditionalFees?.toString(),
            closedRealestateFondOverride = bm?.closedRealEstateFondOverride,
            otcExcludesTrg = bm?.otcExcludesTrg,
            isStockexchangeSelectedByCustomer = isInvalidRequest(bm),
            costId = bm?.costId,
            targetMarketOverride = bm?.targetClassOverride?.toString(),
            isCalculateCosts = bm?.enableCostCalculation ?: false,
            ignoreFreetrade = bm?.ignoreFreetrade,
            exchangeOrderno = bm?.exchangeOrderNo,
            buysellQuotation = bm?.buySellQuotation,
            issuer = bm?.issuer,
            orderMode = bm?.orderMode?.name ?: "DEFAULT",
            nextOrderRequest = bm?.nextOrder?.map { nextOrder ->
                MWNextOrderRequest(
                    orderModel = mapOrderModel(nextOrder.orderModel),
                    limitQuotation = nextOrder.limitQuotation,
                    stopQuotation = nextOrder.stopQuotation,
                    stopLimitQuotation = nextOrder.stopLimitQuotation,
                    trailingDistance = nextOrder.trailingDistance,
                    trailingLimitTolerance = nextOrder.trailingLimitTolerance,
                    trailingNotation = MWTrailingNotation.fromTrailingNotation(nextOrder.trailingNotation),
                    nextOrderType = mapOrderValueType(nextOrder.nextOrderType),
                    securityWkn = nextOrder.securityWkn,
                    securityNominalAmount = nextOrder.securityNominalAmount,
                    currency = nextOrder.currency,
                    stockexchangeId = nextOrder.stockexchangeId,
                    orderType = mapOrderType(nextOrder.orderType),
                    orderSupplement = mapOrderSupplement(nextOrder.orderSupplement),
                    issuer = nextOrder.issuer,
                    validityDate = nextOrder.validityDate
                )
            }
        )
    }

    /**
     * The private constructor leaves this shared instance as the only way to get the mapper. It is
     * created when the companion is initialized and carries no state.
     */
    companion object {
        val instance = OrderAddRequestMapper()

    }

}
