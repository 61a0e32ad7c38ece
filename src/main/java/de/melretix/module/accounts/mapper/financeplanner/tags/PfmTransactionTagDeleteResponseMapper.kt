/*
 * Maps the webservice reply to a tag delete into the business response, which is built empty
 * because no field of the reply is read.
 */
package de.melretix.module.accounts.mapper.financeplanner.tags

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagDeleteResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagDeleteResponse

/**
 * Mapper which maps a [MWPfmTransactionTagDeleteResponse] to [PfmTransactionTagDeleteResponseBm]
 *
 * @see MWPfmTransactionTagDeleteResponse
 */
class PfmTransactionTagDeleteResponseMapper :
    Transform<MWPfmTransactionTagDeleteResponse, PfmTransactionTagDeleteResponseBm> {
    override fun transform(response: MWPfmTransactionTagDeleteResponse?): PfmTransactionTagDeleteResponseBm {
        // A null reply throws IllegalArgumentException, so an absent reply never turns into an
        // empty success object.
        require(response != null) { "MWPfmTransactionTagDeleteResponse can't be null" }
        return PfmTransactionTagDeleteResponseBm()
    }
}
