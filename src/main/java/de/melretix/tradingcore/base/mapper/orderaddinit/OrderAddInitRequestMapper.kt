/*
 * Maps an optional business-layer order-add-init request into the service-layer request, passing
 * the buy flag through and turning empty security identifiers into null.
 */
package de.melretix.tradingcore.base.mapper.orderaddinit

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderAddInitRequestBm
import de.melretix.tradingcore.base.model.service.request.MWOrderAddInitRequest

/**
 * Transformer for data that flows from business to service layer.
 */
internal object OrderAddInitRequestMapper :
    Transform<OrderAddInitRequestBm?, MWOrderAddInitRequest> {

    /**
     * A null input yields a request with all three fields null, and an empty WKN or ISIN also
     * becomes null, so securityWkn "" maps to null.
     */
    override fun transform(from: OrderAddInitRequestBm?): MWOrderAddInitRequest =
        MWOrderAddInitRequest(
            securityWkn = from?.securityWkn?.takeIf { it.isNotEmpty() },
            securityIsin = from?.securityIsin?.takeIf { it.isNotEmpty() },
            isBuy = from?.isBuy,
        )
}
