/*
 * Maps one position-history turnover entry to its business model. The order type is converted with
 * OrderType.fromServiceType, and the other values are copied.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.response.PosHistTurnoverExtendedBm
import de.melretix.tradingcore.base.model.service.response.MWPosHistTurnoverExtended
import java.math.BigDecimal

internal object PosHistTurnoverExtendedMapper :
    Transform<MWPosHistTurnoverExtended, PosHistTurnoverExtendedBm> {

    /**
     * totalPurchaseQuotation is the only defaulted field: when it, or the whole entry, is null it
     * becomes BigDecimal.ZERO. Code reading it therefore always gets a number, while profitLoss
     * and the other amounts remain nullable.
     */
    override fun transform(extended: MWPosHistTurnoverExtended?): PosHistTurnoverExtendedBm =
        PosHistTurnoverExtendedBm(
            purchaseQuotation = extended?.purchaseQuotation,
            securityAmountExecuted = extended?.securityAmountExecuted,
            closingDate = extended?.closingDate,
            orderType = OrderType.fromServiceType(extended?.orderType),
            costValue = extended?.costValue,
            quotation = extended?.quotation,
            totalPurchaseQuotation = extended?.totalPurchaseQuotation ?: BigDecimal.ZERO,
            profitLoss = extended?.profitLoss,
        )
}
