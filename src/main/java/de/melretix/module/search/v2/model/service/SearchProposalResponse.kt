/*
 * Wraps the list of proposal items returned for one search, read from JSON key 1.
 */
package de.melretix.module.search.v2.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class SearchProposalResponse(
    @SerializedName("1")
    val searchItem: List<SearchProposalItem>
) : CBBaseResponse()
