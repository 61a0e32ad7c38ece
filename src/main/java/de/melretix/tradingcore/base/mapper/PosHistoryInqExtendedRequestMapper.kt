/*
 * Builds the middleware position-history request from depot number and WKN. orEmpty turns a null
 * request or a null field into an empty string, so neither value reaches the middleware request as
 * null.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.PosHistInqExtendedRequestBm
import de.melretix.tradingcore.base.model.service.request.MWPosHistInqExtendedRequest

internal object PosHistoryInqExtendedRequestMapper :
    Transform<PosHistInqExtendedRequestBm, MWPosHistInqExtendedRequest> {

    override fun transform(bm: PosHistInqExtendedRequestBm?) = MWPosHistInqExtendedRequest(
        depotNo = bm?.depotNo.orEmpty(),
        securityWkn = bm?.securityWkn.orEmpty(),
    )
}
