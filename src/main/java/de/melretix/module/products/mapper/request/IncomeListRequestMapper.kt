/*
 * Passes the customer number through into a middleware income list request. A null model is
 * rejected by requireNotNull with IllegalArgumentException before the constructor runs.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.IncomeListInqRequestBm
import de.melretix.module.products.model.service.request.MwIncomeListInqRequest

class IncomeListRequestMapper : Transform<IncomeListInqRequestBm, MwIncomeListInqRequest> {
    override fun transform(bm: IncomeListInqRequestBm?): MwIncomeListInqRequest {
        requireNotNull(bm) { "IncomeListInqRequestBm can't be null" }
        return MwIncomeListInqRequest(bm.customerNumber)
    }
}
