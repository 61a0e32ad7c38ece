/*
 * Maps the webservice reply to a user category update into an empty business response, checking
 * only that a reply is present.
 */
package de.melretix.module.accounts.mapper.financeplanner.transaction

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.transaction.PfmUserCategoryUpdateResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.transaction.MWPfmUserCategoryUpdateResponse

/**
 * Mapper which maps from [MWPfmUserCategoryUpdateResponse] to [PfmUserCategoryUpdateResponseBm]
 *
 * @see PfmUserCategoryUpdateResponseBm
 */
class PfmUserCategoryUpdateResponseMapper :
    Transform<MWPfmUserCategoryUpdateResponse, PfmUserCategoryUpdateResponseBm> {
    /**
     * Declared as nullable, yet it never returns null: either the require below throws or a new
     * empty object is returned.
     */
    override fun transform(response: MWPfmUserCategoryUpdateResponse?): PfmUserCategoryUpdateResponseBm? {
        require(response != null) { "MWPfmUserCategoryUpdateResponse can't be null" }

        return PfmUserCategoryUpdateResponseBm()
    }
}
