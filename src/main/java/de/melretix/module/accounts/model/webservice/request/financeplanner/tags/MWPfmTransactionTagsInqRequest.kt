/*
 * Request with no payload fields that only names a fixed inquiry topic and
 * MWPfmTransactionTagsInqResponse as the reply type.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.tags

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.tags.MWPfmTransactionTagsInqResponse

class MWPfmTransactionTagsInqRequest : CBBaseRequest() {

    /**
     * With no fields to compare, every instance equals every other, and hashCode returns the class
     * hash to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MWPfmTransactionTagsInqRequest::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return MWPfmTransactionTagsInqRequest::class.java.hashCode()
    }

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagsInq"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmTransactionTagsInqResponse::class.java

}
