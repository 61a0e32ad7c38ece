/*
 * Request that carries a tag id under key "1" and a tag name under key "2" on a fixed update
 * topic, with MWPfmTransactionTagUpdateResponse as the reply type.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.tags

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagUpdateResponse

class MWPfmTransactionTagUpdateRequest(
        @SerializedName("1")
        var tagId: Long?,
        tagName: String?
) : CBBaseRequest() {

    /**
     * Starts from the constructor argument; the setter is private, so outside this class the name
     * changes only through setModifiedTagName.
     */
    @SerializedName("2")
    var tagName: String? = tagName
        private set

    fun setModifiedTagName(tagName: String?) {
        this.tagName = tagName
    }

    /**
     * Only the class is compared, so requests with different ids or names are equal, and hashCode
     * below returns the class hash to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MWPfmTransactionTagUpdateRequest::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return MWPfmTransactionTagUpdateRequest::class.java.hashCode()
    }

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagUpdate"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmTransactionTagUpdateResponse::class.java

}
