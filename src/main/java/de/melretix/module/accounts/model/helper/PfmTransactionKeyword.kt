package de.melretix.module.accounts.model.helper

import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTag
import java.io.Serializable

/**
 * This class holds information for a keyword of a tag.
 * Additionally to the tag, which already knows it name and ID,
 * this class holds the "old" keyword name.
 */
class PfmTransactionKeyword : Serializable {
    /**
     * ID of keyword.
     */
    var keywordId: Long = 0
        /**
         * Only the constructors set the ID.
         */
        private set

    /**
     * Name of keyword.
     */
    var keywordName: String?

    /**
     * Name of keyword before a change occured.
     */
    var oldKeywordName: String? = null
        private set

    constructor(transactionTag: MWPfmTransactionTag) {
        keywordId = transactionTag.tagId
        keywordName = transactionTag.tagName
        // Starts equal to the current name, so a later rename of keywordName can be detected by
        // comparing the two.
        oldKeywordName = transactionTag.tagName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PfmTransactionKeyword::class.java) return false
        other as PfmTransactionKeyword
        return keywordId == other.keywordId && keywordName == other.keywordName
    }

    override fun hashCode(): Int {
        return PfmTransactionKeyword::class.java.hashCode()
    }

    /**
     * Copies oldKeywordName as it is, so the copy still remembers the name from before any change.
     */
    constructor(keyword: PfmTransactionKeyword) {
        keywordId = keyword.keywordId
        keywordName = keyword.keywordName
        oldKeywordName = keyword.oldKeywordName
    }
}
