/*
 * Maps one middleware order from an order list into the business list item. Most values are copied
 * unchanged, and the converters that turn type, status, model and supplement into business values
 * are shared with the detail mapping. A change to those converters therefore affects list and
 * detail results alike. Unlike the detail model, the item carries the executed amount, unit note
 * and master nominal amount, but no trailing or cost fields.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.OrderItemBm
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.MWOrder
import de.melretix.tradingcore.base.model.service.response.OrderModel

/**
 * Holds no state, and each call returns a new OrderItemBm. securityWKN keeps its upper-case name
 * on both sides here, while the detail model names it securityWkn.
 */
internal object OrderItemResponseMapper : Transform<MWOrder, OrderItemBm> {

    /**
     * Builds one order list entry. It reuses the detail mapping's enum conversions.
     * A null order gives an item with null fields, never null itself.
     */
    override fun transform(order: MWOrder?) = OrderItemBm(
        orderNo = order?.orderNo,
        orderType = OrderType.fromServiceType(order?.orderType),
        orderDate = order?.orderDate,
        securityNominalAmount = order?.securityNominalAmount,
        securityName = order?.securityName,
        securityWKN = order?.securityWKN,
        status = OrderStatus.fromMwStatus(order?.status),
        stockExchangeId = order?.stockExchangeId,
        orderModel = OrderModel.fromMWOrderModel(order?.orderModel),
        currency = order?.currency,
        limitQuotation = order?.limitQuotation,
        stopQuotation = order?.stopQuotation,
        orderSupplement = CBOrdersupplement.fromMWOrderSupplement(order?.orderSupplement),
        securityAmountExecuted = order?.securityAmountExecuted,
        unitNote = order?.unitNote,
        masterSecurityNominalAmount = order?.masterSecurityNominalAmount,
        isChangeable = order?.isChangeable,
        isCancellable = order?.isCancellable,
        nextOrderNo = order?.nextOrderNo,
    )
}
