/*
 * Turns a callback-based request into a suspend call that returns ResultData, pairing a
 * CBRequestMessage with a response handler and sending it through NetworkHelper under the given
 * customer number.
 */
package de.melretix.core.network

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.Transform
import kotlin.coroutines.cancellation.CancellationException

/**
 * Only cancellation is rethrown to the caller; every other outcome comes back as a ResultData.
 */
suspend fun <SM : CBBaseResponse, BM : Any> getResultData(
    crmCustomerNo: String,
    request: CBBaseRequest,
    transform: Transform<SM, BM>
): ResultData<BM> {
    return try {
        val result = awaitMappedResponse(transform) { responseHandler ->
            val message = CBRequestMessage(request, responseHandler)
            NetworkHelper.send(crmCustomerNo, message)
        }
        ResultData.Success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // An exception that already is an ErrorResponseBm passes through unchanged; any other
        // exception is wrapped as its errorCause.
        val errorResponse: ErrorResponseBm = e as? ErrorResponseBm
            ?: run {
                ErrorResponseBm(errorCause = e)
            }
        ResultData.Failure(errorResponse)
    }
}
