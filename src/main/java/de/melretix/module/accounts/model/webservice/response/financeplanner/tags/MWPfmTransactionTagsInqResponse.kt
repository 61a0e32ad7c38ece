/*
 * Wraps the Gson-mapped tag rowset and builds two views of it on every read: the plain tag names,
 * and PfmTransactionKeyword objects made one per tag.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.tags

import com.google.common.collect.Lists
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword

import java.util.ArrayList

class MWPfmTransactionTagsInqResponse : CBBaseResponse() {
    @SerializedName("1")
    var rowsetTagsResponse: ArrayList<MWPfmTransactionTag>? = null

    /**
     * Builds a new list on each access, so edits to it never change rowsetTagsResponse; a null
     * rowset gives an empty list, and a null tagName stays a null entry.
     */
    val tagNames: ArrayList<String?>
        get() {
            val tagNameList = rowsetTagsResponse
            val tagNames: ArrayList<String?> = Lists.newArrayList()
            if (tagNameList == null) {
                return tagNames
            }
            for (pfmTransactionTags in tagNameList) {
                tagNames.add(pfmTransactionTags.tagName)
            }
            return tagNames
        }

    val tags: ArrayList<PfmTransactionKeyword>
        get() {
            // A null rowset returns an empty list; otherwise the result has one keyword per tag,
            // in rowset order, so three tags give three keywords.
            val tagNameList = rowsetTagsResponse ?: return arrayListOf()
            val tagNames = ArrayList<PfmTransactionKeyword>()
            for (pfmTransactionTags in tagNameList) {
                tagNames.add(PfmTransactionKeyword(pfmTransactionTags))
            }
            return tagNames
        }
}
