/*
 * Copies one middleware order execution into its business model, field for field with no
 * conversion. A null execution gives a model whose fields are all null. OrderDetailsResponseMapper
 * applies it to each entry of the execution list.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.OrderExecutionBm
import de.melretix.tradingcore.base.model.service.response.order.MWOrderExecution

internal object OrderExecutionMapper : Transform<MWOrderExecution, OrderExecutionBm> {

    override fun transform(execution: MWOrderExecution?) = OrderExecutionBm(
        securityAmountExecuted = execution?.securityAmountExecuted,
        quotation = execution?.quotation,
        quotationCurrency = execution?.quotationCurrency,
        quotationDate = execution?.quotationDate,
        quotationTime = execution?.quotationTime,
        valueDate = execution?.valueDate,
        orderNo = execution?.orderNo,
    )
}
