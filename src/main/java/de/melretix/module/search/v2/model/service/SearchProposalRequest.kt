/*
 * Carries the search text for a search proposal request and names the topic it goes to and the
 * class of its response.
 */
package de.melretix.module.search.v2.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

data class SearchProposalRequest(
    @SerializedName("1")
    val searchString: String
) : CBBaseRequest() {
    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/SearchProposal"
    /**
     * Ties this request to SearchProposalResponse, the type that InstantSearchResponseMapper takes
     * as input.
     */
    override fun getResponseClass(): Class<SearchProposalResponse> =
        SearchProposalResponse::class.java
}
