/*
 * Converts a network CBErrorResponse into the ErrorResponseBm model, translating its error type
 * and copying the code, message and description unchanged.
 */
package de.melretix.core.utilities

import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.ErrorType
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors

class ErrorResponseMapper : Transform<CBErrorResponse, ErrorResponseBm> {

    private fun mapErrorType(type: ErrorType?): ServiceErrors {
        // Each listed ErrorType maps to the ServiceErrors entry of the same name, except
        // UNKNOWN_TYPE, which maps to UNKNOWN; null and any other type also become UNKNOWN.
        return when (type){
            ErrorType.UNKNOWN_TYPE -> ServiceErrors.UNKNOWN
            ErrorType.INVALID -> ServiceErrors.INVALID
            ErrorType.TIMEOUT -> ServiceErrors.TIMEOUT
            ErrorType.MISSING_DATA -> ServiceErrors.MISSING_DATA
            ErrorType.EXTERNAL_SYSTEM_FAILED -> ServiceErrors.EXTERNAL_SYSTEM_FAILED
            ErrorType.SERVICE_FAULT_ERROR -> ServiceErrors.SERVICE_FAULT_ERROR
            ErrorType.BACKEND_ERROR -> ServiceErrors.BACKEND_ERROR
            ErrorType.NO_NETWORK -> ServiceErrors.NO_NETWORK
            else -> ServiceErrors.UNKNOWN
        }
    }

    /**
     * A null input still yields a model, with type UNKNOWN and null fields.
     */
    override fun transform(input: CBErrorResponse?): ErrorResponseBm = ErrorResponseBm(
            errorType = mapErrorType(input?.errorType),
            errorCode = input?.errorCode,
            errorMessage = input?.errorMessage,
            errorDescription = input?.errorDescription
    )
}
