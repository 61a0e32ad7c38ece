/*
 * Maps a GTC consent approval business request into its REST request, copying the TAN and the
 * consent ids unchanged.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.GtcConsentsApprovalRequestBm
import de.melretix.module.products.model.service.request.rest.GtcConsentsApprovalRequest

class GtcConsentsApprovalRequestMapper : Transform<GtcConsentsApprovalRequestBm, GtcConsentsApprovalRequest> {

    override fun transform(model: GtcConsentsApprovalRequestBm?): GtcConsentsApprovalRequest {
        // With no message lambda, a null model throws IllegalArgumentException with the default
        // message.
        val bm = requireNotNull(model)
        return GtcConsentsApprovalRequest(
            tan = bm.tan,
            consentIds = bm.consentIds
        )
    }
}
