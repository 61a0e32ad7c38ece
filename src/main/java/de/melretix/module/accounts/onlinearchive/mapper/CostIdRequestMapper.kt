/*
 * Converts a business-layer cost-document-id inquiry into the middleware request shape, failing
 * fast on null input and copying fields one to one.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.request.MWExAnteOrderCostPDFDocIdInqRequest

class CostIdRequestMapper : Transform<OrderCostPDFDocIdInqRequestBm?, MWExAnteOrderCostPDFDocIdInqRequest> {
    override fun transform(bm: OrderCostPDFDocIdInqRequestBm?): MWExAnteOrderCostPDFDocIdInqRequest {
        // A null bm throws IllegalArgumentException with this message, so callers never get a
        // request object with empty fields.
        requireNotNull(bm) { "Request must not be null" }
        // costId, accountNumber, backendOwnerNumber and orderDate pass through unchanged.
        return MWExAnteOrderCostPDFDocIdInqRequest(
            costId = bm.costId,
            accountNumber = bm.accountNumber,
            backendOwnerNumber = bm.backendOwnerNumber,
            orderDate = bm.orderDate,
        )
    }
}
