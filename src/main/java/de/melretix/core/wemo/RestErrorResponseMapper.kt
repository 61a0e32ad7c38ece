/*
 * Turns an error response body into an ErrorResponseBm. It reads the body as text, parses it with
 * Gson into a WemoErrorResponse and maps the parsed error type onto ServiceErrors. Any exception
 * thrown while reading or parsing is caught, and the result is then UNHANDLED_EXCEPTION carrying
 * that exception.
 */
package de.melretix.core.wemo

import com.google.gson.Gson
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.Transform
import okhttp3.ResponseBody

@PublishedApi
internal class RestErrorResponseMapper : Transform<ResponseBody, ErrorResponseBm> {

    private fun mapErrorType(type: WemoErrorType?): ServiceErrors =
        when (type ?: return ServiceErrors.UNKNOWN) {
            WemoErrorType.TIMEOUT -> ServiceErrors.TIMEOUT
            WemoErrorType.INTERNAL_ERROR -> ServiceErrors.INTERNAL_ERROR
            WemoErrorType.BUSINESS_ERROR -> ServiceErrors.BUSINESS_ERROR
            WemoErrorType.ACCESS_DENIED -> ServiceErrors.ACCESS_DENIED
            WemoErrorType.SERVICE_UNAVAILABLE -> ServiceErrors.SERVICE_UNAVAILABLE
            WemoErrorType.REFRESH_REQUIRED -> ServiceErrors.REFRESH_REQUIRED
            WemoErrorType.INTERIM_NOT_PRESENT -> ServiceErrors.INTERIM_NOT_PRESENT
            WemoErrorType.UNAUTHORIZED -> ServiceErrors.UNAUTHORIZED
            WemoErrorType.BAD_REQUEST -> ServiceErrors.BAD_REQUEST
        }

    override fun transform(body: ResponseBody?): ErrorResponseBm =
        try {
            val responseString = body?.charStream()?.readText()
            // Gson returns null for a null or empty string, so a missing body gives an UNKNOWN
            // result with null fields, not the catch branch.
            val restErrorResponse =
                Gson().fromJson(responseString, WemoErrorResponse::class.java)

            ErrorResponseBm(
                mapErrorType(restErrorResponse?.errorType),
                restErrorResponse?.operationErrorCode,
                restErrorResponse?.defaultMessage,
                restErrorResponse?.defaultMessage
            )
        } catch (ex: Exception) {
            ErrorResponseBm(
                ServiceErrors.UNHANDLED_EXCEPTION,
                errorCause = ex
            )
        }
}
