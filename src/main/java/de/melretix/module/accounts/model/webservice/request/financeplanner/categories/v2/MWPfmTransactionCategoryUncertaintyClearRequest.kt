/*
 * Carries one transaction id to the topic that clears that transaction's category uncertainty
 * flag. The id defaults to 0 until it is assigned through the mutable property. Gson serializes it
 * under key "0", and the request also names its topic and reply class.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse

/**
 * Clears the transaction category uncertainty state.
 */
class MWPfmTransactionCategoryUncertaintyClearRequest : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmTransactionCategoryUncertaintyClear"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmTransactionCategoryUncertaintyClearResponse::class.java

    /**
     * transaction ID, which uncertainty flag should be cleared
     */
    @SerializedName("0")
    var transactionId: Long = 0

    /**
     * Tests for the exact runtime class, so null or a subclass gives false.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmTransactionCategoryUncertaintyClearRequest::class.java -> true
        else -> false
    }

    /**
     * Uses the class's hash, so every instance hashes alike, which matches equals.
     */
    override fun hashCode() = MWPfmTransactionCategoryUncertaintyClearRequest::class.java.hashCode()
}
