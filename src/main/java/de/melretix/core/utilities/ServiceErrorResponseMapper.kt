/*
 * Converts a connection-layer service error into the app's ErrorResponseBm. The connection error
 * code is mapped onto a coarser ServiceErrors category, and the code and description are carried
 * along.
 */
package de.melretix.core.utilities

import de.eltatro.network.base.CBConnectionErrorCode
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors

class ServiceErrorResponseMapper : Transform<CBServiceError, ErrorResponseBm> {
    private fun toServiceError(connectionErrorCode: CBConnectionErrorCode?): ServiceErrors =
        when (connectionErrorCode) {
            null, CBConnectionErrorCode.UNKNOWN, CBConnectionErrorCode.TOPIC_TREE_REGISTRATION_CONFLICT, CBConnectionErrorCode.MESSAGE_DISCARDED -> ServiceErrors.UNKNOWN
            CBConnectionErrorCode.COMMUNICATION_FAILURE -> ServiceErrors.SERVICE_UNAVAILABLE
            CBConnectionErrorCode.SESSION_CLOSED, CBConnectionErrorCode.STREAM_CLOSED -> ServiceErrors.REFRESH_REQUIRED
            CBConnectionErrorCode.REQUEST_TIME_OUT -> ServiceErrors.TIMEOUT
            CBConnectionErrorCode.ACCESS_DENIED -> ServiceErrors.ACCESS_DENIED
        }

    /**
     * A null serviceError or error gives type UNKNOWN, a null message, and errorCode set to the
     * text "null", because toString on a null receiver returns it.
     */
    override fun transform(serviceError: CBServiceError?): ErrorResponseBm =
        ErrorResponseBm(
            errorType = toServiceError(serviceError?.error),
            errorCode = serviceError?.error?.errorCode.toString(),
            errorMessage = serviceError?.error?.errorDescription
        )
}
