/*
 * Copies depot number, WKN, ISIN and exchange id from the business risk-class check request into
 * the middleware request. Unlike the position-history request mapper, nulls pass through
 * unchanged, so a null request gives all-null fields.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.RiskClassCheckRequestBm
import de.melretix.tradingcore.base.model.service.request.MWRiskClassCheckRequest

internal object RiskClassCheckRequestMapper :
    Transform<RiskClassCheckRequestBm, MWRiskClassCheckRequest> {

    override fun transform(bm: RiskClassCheckRequestBm?): MWRiskClassCheckRequest =
        MWRiskClassCheckRequest(
            depotno = bm?.depotNo,
            securityWkn = bm?.securityWkn,
            securityIsin = bm?.securityIsin,
            stockexchangeId = bm?.stockexchangeId,
        )
}
