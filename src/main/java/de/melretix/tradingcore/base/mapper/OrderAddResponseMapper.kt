package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.service.response.MWEmergencyModeStatus
import de.melretix.tradingcore.base.model.business.OrderStatus
import de.melretix.tradingcore.base.model.business.response.NextOrderResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddResponse

/**
 * Maps order add response object received from mw to fit the bo app response
 */
class OrderAddResponseMapper private constructor() : Transform<MWOrderAddResponse, OrderAddResponseBm> {

    /**
     * A null response gives orderNo "0" and isSessionTanActive false. A present orderno such as 12345
     * becomes "12345".
     */
    override fun transform(response: MWOrderAddResponse?): OrderAddResponseBm {
        // isSessionTanActive is true only when sessionTanStatus equals the name of A, ignoring case. A
        // null status gives false.
        return OrderAddResponseBm(
            costId = response?.costId,
            costAmount = response?.costAmount,
            disclaimerText = response?.disclaimerText,
            validityDate = response?.validityDate,
            issuer = response?.issuer,
            orderDate = response?.orderDate,
            orderTime = response?.orderTime,
            orderNo = (response?.orderno ?: 0L).toString(),
            status = null,

            isSessionTanActive = MWEmergencyModeStatus.A.name.equals(response?.sessionTanStatus, true),
            tradingFeesSummary = TradingFeesSummaryMapper.transform(response),
            securityNominalAmount = response?.securityNominalAmount,
            nextOrder = response?.nextOrder?.map {
                // Each next order is mapped on its own. A null nextOrder list stays null rather
                // than empty.
                NextOrderResponseBm(
                    orderNo = it.orderNo,
                    orderStatus = OrderStatus.fromMwStatus(it.orderStatus),
                    securityName = it.securityName,
                    stockexchangeId = it.stockexchangeId,
                    stockexchangeName = it.stockexchangeName,
                    securityNominalAmount = it.securityNominalAmount,
                    validityDate = it.validityDate
                )
            }
        )
    }

    /**
     * This is the shared stateless instance. The constructor is private.
     */
    companion object {
        val instance = OrderAddResponseMapper()
    }

}
