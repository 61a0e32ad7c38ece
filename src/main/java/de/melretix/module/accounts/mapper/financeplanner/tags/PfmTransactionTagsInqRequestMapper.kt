/*
 * Builds the webservice request for listing transaction tags; no field of the business request is
 * read, so the mapping only validates that one was given.
 */
package de.melretix.module.accounts.mapper.financeplanner.tags

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagsInqRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.tags.MWPfmTransactionTagsInqRequest

/**
 * Mapper which maps from [PfmTransactionTagsInqRequestBm] to [MWPfmTransactionTagsInqRequest]
 *
 * @see MWPfmTransactionTagsInqRequest
 */
class PfmTransactionTagsInqRequestMapper :
    Transform<PfmTransactionTagsInqRequestBm, MWPfmTransactionTagsInqRequest> {
    override fun transform(bm: PfmTransactionTagsInqRequestBm?): MWPfmTransactionTagsInqRequest {
        // Even though bm's contents are unused, a null bm still throws IllegalArgumentException.
        require(bm != null) { "PfmTransactionTagsInqRequestBm can't be null" }
        return MWPfmTransactionTagsInqRequest() // construction is done without arguments
    }
}
