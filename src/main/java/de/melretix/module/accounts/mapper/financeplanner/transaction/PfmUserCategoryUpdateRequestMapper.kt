/*
 * Converts a business request that updates a transaction's category, tags, comment and flag into
 * the webservice request, wrapping each plain tag string in the webservice's tag value type on the
 * way.
 */
package de.melretix.module.accounts.mapper.financeplanner.transaction

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.transaction.PfmUserCategoryUpdateRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.transaction.MWPfmUserCategoryUpdateRequest

/**
 * Mapper which maps from [PfmUserCategoryUpdateRequestBm] to [MWPfmUserCategoryUpdateRequest]
 *
 * @see MWPfmUserCategoryUpdateRequest
 */
class PfmUserCategoryUpdateRequestMapper :
    Transform<PfmUserCategoryUpdateRequestBm, MWPfmUserCategoryUpdateRequest> {

    /**
     * Converts a [Array] of [String] to [List] of [MWPfmUserCategoryUpdateRequest.CBTagNameValue]
     *
     * @return list of [MWPfmUserCategoryUpdateRequest.CBTagNameValue]
     */
    fun setTags(tags: Array<String>?): MutableList<MWPfmUserCategoryUpdateRequest.CBTagNameValue> {
        // Always returns a list, never null: a null or empty array yields an empty list, and each
        // string is wrapped in order with duplicates kept, so ["a","b"] gives two wrappers holding
        // "a" then "b".
        val rawTags = mutableListOf<MWPfmUserCategoryUpdateRequest.CBTagNameValue>()

        tags?.forEach {
            rawTags.add(MWPfmUserCategoryUpdateRequest.CBTagNameValue(it))
        }

        return rawTags
    }

    override fun transform(bm: PfmUserCategoryUpdateRequestBm?): MWPfmUserCategoryUpdateRequest {
        require(bm != null) {
            "PfmUserCategoryUpdateRequestBm can't be null"
        }

        // Arguments are positional and must match the webservice constructor's order: transaction
        // id, category id, tags, comment, flag.
        return MWPfmUserCategoryUpdateRequest(
            bm.transactionId,
            bm.categoryId,
            setTags(bm.tags),
            bm.comment,
            bm.isFlagged
        )
    }
}
