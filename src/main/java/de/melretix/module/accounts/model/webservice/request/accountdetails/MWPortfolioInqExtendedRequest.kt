/*
 * Describes a paged, sortable portfolio inquiry for one depot, which Gson writes with numeric keys
 * "1" and "2". The sort column and direction are not annotated here but are passed to the
 * MWPagingRequest constructor as sortFieldName and descendingSort. The two overrides bind the
 * request to its topic path and its response type.
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.model.service.MWPagingRequest
import de.melretix.core.network.model.service.SortOrder
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse

/**
 * withPerfAttr defaults to null, so callers can leave it out and give only the depot and the sort
 * settings.
 */
data class MWPortfolioInqExtendedRequest(
    @SerializedName("1") private val depotNo: String?,
    @SerializedName("2") private val withPerfAttr: Boolean? = null,
    private val sortField: Int?,
    private val isDescending: SortOrder?,
) : MWPagingRequest(
    sortFieldName = sortField,
    descendingSort = isDescending,
) {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/PortfolioInqExtended"

    /**
     * Pairs this request with MWPortfolioInqExtendedResponse as the type expected for the reply.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWPortfolioInqExtendedResponse::class.java
}
