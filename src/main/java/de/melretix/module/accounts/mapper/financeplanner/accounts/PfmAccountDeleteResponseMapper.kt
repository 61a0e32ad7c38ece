/*
 * Reads the pfmAccountId from an MWPfmAccountDeleteResponse and wraps it in a
 * PfmAccountDeleteResponseBm, the only value carried across. A null response throws
 * IllegalArgumentException from requireNotNull rather than returning an empty result.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmAccountDeleteResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmAccountDeleteResponse

class PfmAccountDeleteResponseMapper : Transform<MWPfmAccountDeleteResponse, PfmAccountDeleteResponseBm> {
    override fun transform(response: MWPfmAccountDeleteResponse?): PfmAccountDeleteResponseBm {
        requireNotNull(response) { "MWPfmAccountDeleteResponse can't be null" }
        return PfmAccountDeleteResponseBm(
            pfmAccountId = response.pfmAccountId
        )
    }
}
