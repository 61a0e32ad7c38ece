/*
 * Maps the webservice reply to a tag update into an empty business response; the reply's content
 * is never read, only its presence is checked.
 */
package de.melretix.module.accounts.mapper.financeplanner.tags

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagUpdateResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagUpdateResponse

/**
 * Mapper which maps a [MWPfmTransactionTagUpdateResponse] to [PfmTransactionTagUpdateResponseBm]
 *
 * @see MWPfmTransactionTagUpdateResponse
 */
class PfmTransactionTagUpdateResponseMapper :
    Transform<MWPfmTransactionTagUpdateResponse, PfmTransactionTagUpdateResponseBm> {
    override fun transform(response: MWPfmTransactionTagUpdateResponse?): PfmTransactionTagUpdateResponseBm {
        // A null reply throws IllegalArgumentException instead of being reported as a successful
        // update.
        require(response != null) { "MWPfmTransactionTagUpdateResponse can't be null" }
        return PfmTransactionTagUpdateResponseBm()
    }
}
