/*
 * Returns a default-constructed middleware fortune list request. The business model, null or not,
 * is never read, so the output carries no input data.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.FortuneListInqRequestBm
import de.melretix.module.products.model.service.request.MwFortuneListInqRequest

class FortuneListRequestMapper : Transform<FortuneListInqRequestBm, MwFortuneListInqRequest> {
    override fun transform(bm: FortuneListInqRequestBm?): MwFortuneListInqRequest {
        return MwFortuneListInqRequest()
    }
}
