/*
 * Converts a business-layer tag update request into the webservice request, carrying over the tag
 * id and the new tag name unchanged.
 */
package de.melretix.module.accounts.mapper.financeplanner.tags

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagUpdateRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.tags.MWPfmTransactionTagUpdateRequest

/**
 * Mapper which maps from [PfmTransactionTagUpdateRequestBm] to [MWPfmTransactionTagUpdateRequest]
 *
 * @see MWPfmTransactionTagUpdateRequest
 */
class PfmTransactionTagUpdateRequestMapper :
    Transform<PfmTransactionTagUpdateRequestBm, MWPfmTransactionTagUpdateRequest> {
    override fun transform(bm: PfmTransactionTagUpdateRequestBm?): MWPfmTransactionTagUpdateRequest {
        require(bm != null) { "PfmTransactionTagUpdateRequestBm can't be null" }

        // Arguments are positional, id first and name second, so they must follow the webservice
        // constructor's parameter order; a null bm has already thrown above.
        return MWPfmTransactionTagUpdateRequest(
            bm.tagId,
            bm.tagName
        )
    }
}
