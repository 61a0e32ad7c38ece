package de.melretix.module.accounts.mapper.financeplanner.tags

import com.google.common.collect.Lists

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagsInqResponseBm
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTag
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagsInqResponse

/**
 * Mapper which maps a [MWPfmTransactionTagsInqResponse] to [PfmTransactionTagsInqResponseBm]
 *
 * @see MWPfmTransactionTagsInqResponse
 */
class PfmTransactionTagsInqResponseMapper :
    Transform<MWPfmTransactionTagsInqResponse, PfmTransactionTagsInqResponseBm> {
    /**
     * Creates a list containing all available tag names
     *
     * @return list of tag names, empty if none is available
     */
    private fun getTagNames(response: ArrayList<MWPfmTransactionTag>? = null): ArrayList<String> {
        val list = Lists.newArrayList<String>()

        // A null tag list gives an empty list, not null, unlike rowSetTags in transform.
        response ?: return list

        response.forEach {
            list.add(it.tagName.orEmpty())
        }

        return list
    }

    /**
     * Creates a list containing all available tags in [PfmTransactionKeyword] format.
     *
     * @return list of tags, empty list if non is available
     */
    private fun getTags(
        response: ArrayList<MWPfmTransactionTag>? = null
    ): ArrayList<PfmTransactionKeyword> {
        // Same null rule as getTagNames: no tag list gives an empty list.
        response ?: return ArrayList()

        return ArrayList<PfmTransactionKeyword>().apply {
            response.forEach {
                add(PfmTransactionKeyword(it))
            }
        }
    }

    private fun transformRowSetTag(tag: MWPfmTransactionTag) = PfmTransactionTagBm(
        tag.tagId, tag.tagName
    )

    override fun transform(response: MWPfmTransactionTagsInqResponse?): PfmTransactionTagsInqResponseBm? {
        require(response != null) { "MWPfmTransactionTagsInqResponse can't be null" }
        // All three fields come from the same rowsetTagsResponse in its order, so index i is the
        // same tag in each. When it is null, rowSetTags stays null while tags and tagNames are
        // empty.
        return PfmTransactionTagsInqResponseBm(
            rowSetTags = response.rowsetTagsResponse?.map { transformRowSetTag(it) },
            tags = getTags(response.rowsetTagsResponse),
            tagNames = getTagNames(response.rowsetTagsResponse)
        )
    }
}
