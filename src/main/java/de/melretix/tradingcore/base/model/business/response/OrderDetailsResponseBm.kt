/*
 * Holds the details of a single order as a data class whose properties all default to null, so a
 * caller can build it with named arguments for any subset of fields. Executions are nested as a
 * list of OrderExecutionBm values, each carrying its own order number. Order model and supplement
 * types come from the service response package.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.math.BigDecimal

/**
 * Only orderDetailExecutionBm, changeableFields and nextOrderNo are var, so only these can be set
 * after construction. The generated equals and hashCode cover every constructor property, so
 * reassigning those three or adding to the changeableFields ArrayList changes both results.
 */
data class OrderDetailsResponseBm(
    var orderDetailExecutionBm: List<OrderExecutionBm>? = null,
    val limitQuotation: BigDecimal? = null,
    val stockExchangeId: String? = null,
    val clearingAccountNo: String? = null,
    val securityName: String? = null,
    val stopQuotation: BigDecimal? = null,
    val orderType: OrderType? = null,
    val validityDate: String? = null,
    val depotNo: String? = null,
    val securityNominalAmount: BigDecimal? = null,
    val orderNo: Long? = null,
    val orderDate: String? = null,
    val orderTime: String? = null,
    val orderModel: OrderModel? = null,
    val orderSupplement: CBOrdersupplement? = null,
    val stockExchangeName: String? = null,
    val securityWkn: String? = null,
    val currency: String? = null,
    val status: OrderStatus? = null,
    val triggerPrice: BigDecimal? = null,
    val trailingDistance: BigDecimal? = null,
    val trailingLimitTolerance: BigDecimal? = null,
    val trailingNotation: CBTrailingNotation? = null,
    val costId: String? = null,
    val trailingStop: String? = null,
    val idmsExchangeId: String? = null,
    val securityIsin: String? = null,
    val stopLimitQuotation: BigDecimal? = null,
    val isChangeable: Boolean? = null,
    val isCancellable: Boolean? = null,
    var changeableFields: ArrayList<String>? = null,
    var nextOrderNo: Long? = null
)
