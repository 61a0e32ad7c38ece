/*
 * Maps a business-model ex-ante cost request onto the service request, copying each field one to
 * one under the service's parameter names. A null input is accepted, and every copied field then
 * becomes null.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.ExAnteCostCalculationRequestBm
import de.melretix.tradingcore.base.model.service.request.MWExAnteCostCalculationRequest

object ExAnteCostCalculationRequestMapper : Transform<ExAnteCostCalculationRequestBm, MWExAnteCostCalculationRequest> {

    /**
     * Order type is B only when isBuy is true. False, a null isBuy or a null bm all yield S, so an
     * empty request still goes out as a sell.
     */
    override fun transform(bm: ExAnteCostCalculationRequestBm?): MWExAnteCostCalculationRequest {
        return MWExAnteCostCalculationRequest(
                depotno = bm?.depotNo,
                securityWkn = bm?.securityWkn,
                securityIsin = bm?.securityIsin,
                stockexchangeId = bm?.stockExchangeId,
                issuer = bm?.issuer,
                securityNominalAmount = bm?.securityNominalAmount,
                limitQuotation = bm?.limitQuotation,
                ordertype = if (bm?.isBuy == true) CBOrderType.B else CBOrderType.S,
                isQuote = bm?.isQuote
        )
    }
}
