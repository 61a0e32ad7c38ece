package de.melretix.module.search.v2.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

/**
 * Serialized as {"1": searchString}; replies are parsed into SearchProposalResponse via
 * responseClass.
 */
data class SearchProposalRequest(
    @SerializedName("1")
    val searchString: String
) : CBBaseRequest() {
    override val topicName: String
        get() = "de/consorsbank/mobile/md/v2/SearchProposal"
    override val responseClass: Class<SearchProposalResponse>
        get() = SearchProposalResponse::class.java
}
