/*
 * Maps the business request for listing user categories to the web-service request. The business
 * object is only checked for null, then a new empty web-service request is built, so nothing from
 * the input reaches it.
 */
package de.melretix.module.accounts.mapper.financeplanner.categories.v2

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmUserCategoriesInqRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmUserCategoriesInqRequest

class PfmUserCategoriesInqRequestMapper :
    Transform<PfmUserCategoriesInqRequestBm, MWPfmUserCategoriesInqRequest> {
    override fun transform(bm: PfmUserCategoriesInqRequestBm?): MWPfmUserCategoriesInqRequest =
        requireNotNull(bm) {
            "PfmUserCategoriesInqRequestBm can't be null"
        }.let {
            MWPfmUserCategoriesInqRequest()
        }
}
