/*
 * Copies pfmUserId from the user delete response into a PfmUserDeleteResponseBm, the only field
 * carried across. A null response throws IllegalArgumentException from requireNotNull instead of
 * returning a result.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserDeleteResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmUserDeleteResponse

class PfmUserDeleteResponseMapper : Transform<MWPfmUserDeleteResponse, PfmUserDeleteResponseBm> {
    override fun transform(response: MWPfmUserDeleteResponse?): PfmUserDeleteResponseBm {
        requireNotNull(response) { "MWPfmUserDeleteResponse can't be null" }
        return PfmUserDeleteResponseBm(
            pfmUserId = response.pfmUserId
        )
    }

}
