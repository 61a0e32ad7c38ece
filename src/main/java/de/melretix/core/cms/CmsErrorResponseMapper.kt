/*
 * Turns a network service error event into an ErrorResponseBm. The event's fault code picks a
 * ServiceErrors category, the event's message becomes the error message, and the exception given
 * to the constructor becomes the cause. That exception is the mapper's only state, so one instance
 * attaches the same cause to every result it builds.
 */
package de.melretix.core.cms

import de.melretix.core.eventbus.CCEvents.CCNetworkServiceError
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.Transform

/**
 * This class maps a [CCNetworkServiceError]
 * to a [ErrorResponseBm].
 * @property error Additional [Exception] which has occurred.
 */
internal class CmsErrorResponseMapper(private val error: Exception?) :
    Transform<CCNetworkServiceError, ErrorResponseBm> {

    /**
     * Compares the code for equality with the CCNetworkServiceError constants in branch order. A
     * null code or any unlisted code falls through to UNKNOWN.
     */
    private fun mapServiceError(code: Int?): ServiceErrors {
        return when (code) {
            CCNetworkServiceError.noNetworkErrorCode -> {
                ServiceErrors.NO_NETWORK
            }

            CCNetworkServiceError.serviceErrorCode -> {
                ServiceErrors.UNKNOWN
            }

            CCNetworkServiceError.unknownErrorCode -> {
                ServiceErrors.INVALID
            }

            CCNetworkServiceError.timeoutErrorCode -> {
                ServiceErrors.TIMEOUT
            }

            CCNetworkServiceError.internalServerErrorCode -> {
                ServiceErrors.BACKEND_ERROR
            }

            else -> {
                ServiceErrors.UNKNOWN
            }
        }
    }

    /**
     * Never returns null. For a null event the code is null, so the category is UNKNOWN, the
     * message is null and the stored exception is still attached as the cause.
     */
    override fun transform(t: CCNetworkServiceError?): ErrorResponseBm? {
        return ErrorResponseBm(mapServiceError(t?.faultErrorCode),
            errorMessage = t?.message,
            errorCause = error)
    }
}
