/*
 * Request that carries a single tag id under key "1" on a fixed delete topic, with
 * MWPfmTransactionTagDeleteResponse as the reply type.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.tags

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagDeleteResponse

class MWPfmTransactionTagDeleteRequest(
        @SerializedName("1")
        private var tagId: Long?
) : CBBaseRequest() {

    fun setTagId(tagId: Long?) {
        this.tagId = tagId
    }

    /**
     * Equality looks only at the class, not at tagId, so any two delete requests compare equal;
     * hashCode returns the class hash to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MWPfmTransactionTagDeleteRequest::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return MWPfmTransactionTagDeleteRequest::class.java.hashCode()
    }

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagDelete"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmTransactionTagDeleteResponse::class.java

}
