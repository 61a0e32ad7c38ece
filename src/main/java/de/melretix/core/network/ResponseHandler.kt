/*
 * Adapts the network callbacks of one request to a RequestCallback, mapping service models to
 * business models on the way. On success the response goes through responseMapper and then to
 * onResult. Failures go through errorMapper and reach onError, with a missing network reported as
 * a synthesized NO_NETWORK error. A null callback drops every result.
 */
package de.melretix.core.network

import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform

internal class ResponseHandler<
        ResponseServiceModel : CBBaseResponse,
        ResponseBusinessModel,
        ErrorResponseBusinessModel,
        ResponseMapper : Transform<ResponseServiceModel, ResponseBusinessModel>,
        ErrorMapper : Transform<CBErrorResponse, ErrorResponseBusinessModel>>(
    private val callback: RequestCallback<ResponseBusinessModel, ErrorResponseBusinessModel>?,
    private val responseMapper: ResponseMapper,
    private val errorMapper: ErrorMapper,
) : CBResponseHandler<ResponseServiceModel> {
    private fun handleError(response: CBErrorResponse?) {
        val error = errorMapper.transform(response)
        callback?.onError(error)
    }

    private fun handleNoNetwork() {
        val errorResponse = CBErrorResponse()
        errorResponse.errorType = ErrorType.NO_NETWORK

        handleError(errorResponse)
    }

    override fun requestDidSucceed(req: CBRequestMessage, response: ResponseServiceModel?) {
        val mappedResponse = responseMapper.transform(response)
        callback?.onResult(mappedResponse)
    }

    /**
     * Every call here is reported as a NO_NETWORK error, whatever the cause.
     */
    override fun onError(req: CBRequestMessage) {
        handleNoNetwork()
    }

    override fun requestDidFailWithError(
        req: CBRequestMessage,
        errorResponse: List<CBErrorResponse>,
    ) {
        // Only the first error is mapped; an empty list passes null to the error mapper.
        if (errorResponse.size > 0) {
            handleError(errorResponse[0])
        } else {
            handleError(null)
        }
    }
}
