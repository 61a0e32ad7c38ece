/*
 * Builds the UDP list service request from the business model's id. A null model is rejected first
 * with IllegalArgumentException.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.UdpListRequestBm
import de.melretix.module.products.model.service.request.EsbUdpListRequest

class UdpListRequestMapper :

    Transform<UdpListRequestBm, EsbUdpListRequest> {

    override fun transform(model: UdpListRequestBm?): EsbUdpListRequest {

        requireNotNull(model) { "UdpListRequestBm can't be null" }

        val id = model.id

        return EsbUdpListRequest(
            id = id
        )
    }

}
