/*
 * Converts the middleware order-detail inquiry response into the business detail model, one field
 * at a time. Execution entries go through OrderExecutionMapper one by one. Order type, order
 * model, supplement, status and trailing notation go through the from-service converters of their
 * own types. Every other value is copied as is, so a null in the response stays null in the model
 * unless a converter decides otherwise. Some names change case on the way, such as securityWKN
 * becoming securityWkn.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderExecutionBm
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import de.melretix.tradingcore.base.model.service.response.order.MWOrdDetInqResponse

/**
 * Holds no state, and each call builds a new OrderDetailsResponseBm. Nothing is copied by
 * reflection, so a field added to the response or the model needs its own argument in the
 * constructor call below.
 */
internal object OrderDetailsResponseMapper : Transform<MWOrdDetInqResponse, OrderDetailsResponseBm> {

    /**
     * A null response still yields a model. Plain fields are null and enum fields get whatever
     * the from-service mappers give for null. orderDetailExecutionBm stays null rather than empty, and each entry
     * keeps its position.
     */
    override fun transform(response: MWOrdDetInqResponse?): OrderDetailsResponseBm =
        OrderDetailsResponseBm(
            orderDetailExecutionBm = response?.orderDetailExecution?.map { OrderExecutionMapper.transform(it) },
            limitQuotation = response?.limitQuotation,
            stockExchangeId = response?.stockExchangeId,
            clearingAccountNo = response?.clearingAccountNo,
            securityName = response?.securityName,
            stopQuotation = response?.stopQuotation,
            orderType = OrderType.fromServiceType(response?.orderType),
            validityDate = response?.validityDate,
            depotNo = response?.depotNo,
            securityNominalAmount = response?.securityNominalAmount,
            orderNo = response?.orderNo,
            orderDate = response?.orderDate,
            orderTime = response?.orderTime,
            orderModel = OrderModel.fromMWOrderModel(response?.orderModel),
            orderSupplement = CBOrdersupplement.fromMWOrderSupplement(response?.orderSupplement),
            stockExchangeName = response?.stockExchangeName,
            securityWkn = response?.securityWKN,
            currency = response?.currency,
            status = OrderStatus.fromMwStatus(response?.status),
            triggerPrice = response?.triggerPrice,
            trailingDistance = response?.trailingDistance,
            trailingLimitTolerance = response?.trailingLimitTolerance,
            trailingNotation = CBTrailingNotation.fromServiceNotation(response?.trailingNotation),
            costId = response?.costId,
            trailingStop = response?.trailingStop,
            idmsExchangeId = response?.idmsExchangeId,
            securityIsin = response?.securityIsin,
            stopLimitQuotation = response?.stopLimitQuotation,
            isChangeable = response?.isChangeable,
            isCancellable = response?.isCancellable,
            changeableFields = response?.changeableFields,
            nextOrderNo = response?.nextOrderNo,
        )
}
