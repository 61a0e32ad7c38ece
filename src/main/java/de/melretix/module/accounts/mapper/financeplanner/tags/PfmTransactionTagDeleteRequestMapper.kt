/*
 * Converts a business-layer transaction tag delete request into the webservice request by copying
 * only its tag id.
 */
package de.melretix.module.accounts.mapper.financeplanner.tags

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagDeleteRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.tags.MWPfmTransactionTagDeleteRequest

/**
 * Mapper which maps from [PfmTransactionTagDeleteRequestBm] to [MWPfmTransactionTagDeleteRequest]
 *
 * @see MWPfmTransactionTagDeleteRequest
 */
class PfmTransactionTagDeleteRequestMapper :
    Transform<PfmTransactionTagDeleteRequestBm, MWPfmTransactionTagDeleteRequest> {
    override fun transform(bm: PfmTransactionTagDeleteRequestBm?): MWPfmTransactionTagDeleteRequest {
        // A null input throws IllegalArgumentException, and passing the check smart-casts bm to
        // non-null, which the property access below relies on.
        require(bm != null) { "PfmTransactionTagDeleteRequestBm can't be null" }

        return MWPfmTransactionTagDeleteRequest(
            bm.tagId
        )
    }
}
