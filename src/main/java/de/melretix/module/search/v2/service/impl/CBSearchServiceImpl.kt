/*
 * Sends an instant-search request for a search string through the shared network helper and
 * reports the outcome through the caller's callback. The request travels with a response handler
 * that pairs the callback with a search-response mapper and an error mapper, so results reach the
 * callback through that handler and not as a return value. Any exception thrown while building or
 * sending the message becomes an unhandled-exception error on the same callback.
 */
package de.melretix.module.search.v2.service.impl

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.search.v2.mapper.InstantSearchResponseMapper
import de.melretix.module.search.v2.model.service.SearchProposalRequest
import de.melretix.module.search.v2.service.CBSearchService

class CBSearchServiceImpl : CBSearchService {

    private val networkHelper :NetworkHelper  = NetworkHelper


    override fun sendInstantSearchRequest(
        searchString: String,
        callback: RequestCallback<List<CBMarketSecurity?>, ErrorResponseBm?>
    ) {
        val request: SearchProposalRequest = SearchProposalRequest(
            searchString = searchString
        )

        try {
            val handler = ResponseHandler(
                callback = callback,
                responseMapper = InstantSearchResponseMapper,
                errorMapper = ErrorResponseMapper()
            )

            val message = CBRequestMessage(request, handler)
            // No first argument is passed; the message itself carries both the request and the
            // handler that will answer the callback.
            networkHelper.send(null, message)
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while building the handler or sending land
            // here, and the original exception is kept as the error cause.
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }
}
