/*
 * Builds the middleware user-info request from the customer number. A null model does not throw
 * but yields a request whose customerNo is null.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.service.request.MwCrmUserInfoRequest

class CrmUserInfoRequestMapper : Transform<CrmUserInfoRequestBm, MwCrmUserInfoRequest> {

    override fun transform(bm: CrmUserInfoRequestBm?) = MwCrmUserInfoRequest(
        customerNo = bm?.customerNumber
    )

}
