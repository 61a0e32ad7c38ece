/*
 * Builds the service quote request from the business quote request. The nominal amount is
 * converted to Double and the buy flag is turned into an order type, while the remaining fields
 * pass through unchanged.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.business.request.GetQuoteRequestBm
import de.melretix.tradingcore.base.model.service.request.MWGetQuoteRequest

object GetQuoteRequestMapper : Transform<GetQuoteRequestBm, MWGetQuoteRequest> {

    override fun transform(bm: GetQuoteRequestBm?): MWGetQuoteRequest {
        return MWGetQuoteRequest(
                securityNominalAmount = bm?.securityNominalAmount?.toDouble(),
                orderType = if (bm?.isBuyOrder == true)
                    CBOrderType.B
                else
                    CBOrderType.S,
                securityWkn = bm?.securityWkn,
                securityIsin = bm?.securityIsin,
                stockexchangeId = bm?.stockexchangeId,
                otcExcludesTrg = bm?.otcExcludesTrg,
                issuer = bm?.issuer
        )
    }

}
