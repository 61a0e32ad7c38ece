/*
 * Turns callback-style network requests into suspend functions. Each await function hands the
 * caller's request function a one-shot callback object, then suspends until that callback resumes
 * the coroutine. Every resume is guarded by isActive, which is false once the continuation is
 * cancelled or already resumed, so late or repeated callbacks are ignored. Three of the await
 * functions report failures as ResultData.Failure, while awaitMappedResponse throws the
 * ErrorResponseBm at the suspension point. safeApiCall wraps a suspend block and turns what it
 * throws into a ResultData.
 */
package de.melretix.core.network

import de.melretix.core.cms.CmsSuccessResponseMapper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.core.wemo.RestErrorResponseMapper
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

/**
 * A null result becomes a Failure with a default ErrorResponseBm. A non-null string is handed to
 * CmsSuccessResponseMapper, and whatever ResultData that mapper builds becomes the result.
 */
suspend fun awaitStringResult(
    function: (RequestCallback<String, ErrorResponseBm>) -> Unit
) = suspendCancellableCoroutine<ResultData<String>> { cont ->
    function(object : RequestCallback<String, ErrorResponseBm> {
        override fun onResult(result: String?) {
            if (result == null) {
                if (cont.isActive) cont.resume(ResultData.Failure(ErrorResponseBm()))
            } else {
                if (cont.isActive) cont.resume(CmsSuccessResponseMapper().transform(result))
            }
        }

        override fun onError(errorResponse: ErrorResponseBm?) {
            // A null error is replaced by a default ErrorResponseBm, so a Failure always carries a
            // value.
            if (cont.isActive) cont.resume(ResultData.Failure(errorResponse ?: ErrorResponseBm()))
        }
    })
}

/**
 * Works like awaitStringResult, but a non-null result is wrapped in Success as it is, with no
 * mapping.
 */
suspend fun <T: Any> awaitResult(
    function: (RequestCallback<T, ErrorResponseBm>) -> Unit
) = suspendCancellableCoroutine<ResultData<T>> { cont ->
    function(object : RequestCallback<T, ErrorResponseBm> {
        override fun onResult(result: T?) {
            if (result == null) {
                if (cont.isActive) cont.resume(ResultData.Failure(ErrorResponseBm()))
            } else {
                if (cont.isActive) cont.resume(ResultData.Success(result))
            }
        }

        override fun onError(errorResponse: ErrorResponseBm?) {
            if (cont.isActive) cont.resume(ResultData.Failure(errorResponse ?: ErrorResponseBm()))
        }
    })
}


/**
 * Returns the mapped body B directly and reports every failure by throwing an ErrorResponseBm, so
 * callers must catch it. errorTrasform defaults to ErrorResponseMapper.
 */
suspend fun <S: Any, B: Any> awaitMappedResponse(
    transform: Transform<S, B>,
    errorTrasform: Transform<CBErrorResponse, ErrorResponseBm> = ErrorResponseMapper(),
    function: (CBResponseHandler<S>) -> Unit
) = suspendCancellableCoroutine<B> { cont ->
    function(object : CBResponseHandler<S> {
        override fun requestDidSucceed(req: CBRequestMessage, response: S?) {
            // The transform receives the response even when it is null. A null output counts as
            // "no valid data" and is thrown rather than returned.
            val result = transform.transform(response)

            if (result == null) {
                if (cont.isActive) cont.resumeWithException(noValidDataError())
            } else {
                if (cont.isActive) cont.resume(result)
            }
        }

        override fun onError(req: CBRequestMessage) {
            if (cont.isActive) cont.resumeWithException(noNetworkError())
        }

        override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {

            // Only the first entry of the error list is mapped. An empty list is reported the same
            // way as a connection failure.
            if (errorResponse.size > 0) {
                if (cont.isActive) cont.resumeWithException(mapErrorResponse(errorResponse[0]))
            } else {
                if (cont.isActive) cont.resumeWithException(noNetworkError())
            }
        }

        private fun noValidDataError(): ErrorResponseBm {
            return ErrorResponseBm(
                errorMessage = "Response received no valid data.",
                errorDescription = "Response received no valid data.",
                errorType = ServiceErrors.UNKNOWN
            )
        }

        private fun noNetworkError(): ErrorResponseBm {
            // Builds a CBErrorResponse with NO_NETWORK so that the same errorTrasform produces the
            // error for this case as for server-sent errors.
            val errorResponse = CBErrorResponse()
            errorResponse.errorType = ErrorType.NO_NETWORK

            return mapErrorResponse(errorResponse)
        }

        private fun mapErrorResponse(errorResponse: CBErrorResponse): ErrorResponseBm {
            // Falls back to a generic description when the mapper yields null.
            return errorTrasform.transform(errorResponse) ?: ErrorResponseBm(errorDescription = "Unknown error occured")
        }

    })
}

/**
 * Wraps every outcome in ResultData instead of throwing. Here a null transform result is reported
 * with the NO_NETWORK error, whereas awaitMappedResponse uses its "no valid data" error.
 */
suspend fun <S: Any, B: Any> awaitMappedResultData(
    transform: Transform<S, B>,
    errorTrasform: Transform<CBErrorResponse, ErrorResponseBm> = ErrorResponseMapper(),
    function: (CBResponseHandler<S>) -> Unit
) = suspendCancellableCoroutine<ResultData<B>> { cont ->
    function(object : CBResponseHandler<S> {
        override fun requestDidSucceed(req: CBRequestMessage, response: S?) {
            val result = transform.transform(response)
            // One isActive check guards both the success branch and the failure branch.
            if (cont.isActive) {
                if (result == null) {
                    cont.resume(ResultData.Failure(noNetworkError()))
                } else {
                    cont.resume(ResultData.Success(result))
                }
            }
        }

        override fun onError(req: CBRequestMessage) {
            if (cont.isActive) cont.resume(ResultData.Failure(noNetworkError()))
        }

        override fun requestDidFailWithError(
            req: CBRequestMessage,
            errorResponse: List<CBErrorResponse>
        ) {

            if (errorResponse.size > 0) {
                if (cont.isActive) cont.resume(
                    ResultData.Failure(
                        mapErrorResponse(
                            errorResponse[0]
                        )
                    )
                )
            } else {
                if (cont.isActive) cont.resume(ResultData.Failure(noNetworkError()))
            }
        }

        private fun noNetworkError(): ErrorResponseBm {
            val errorResponse = CBErrorResponse()
            errorResponse.errorType = ErrorType.NO_NETWORK

            return mapErrorResponse(errorResponse)
        }

        private fun mapErrorResponse(errorResponse: CBErrorResponse): ErrorResponseBm {
            return errorTrasform.transform(errorResponse) ?: ErrorResponseBm(errorDescription = "Unknown error occured")
        }

    })
}

@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
suspend inline fun <T: Any> safeApiCall(@BuilderInference block: suspend () -> T): ResultData<T> {
    return try {
        ResultData.Success(block())
    } catch (throwable: Throwable) {
        when (throwable) {
            is CancellationException -> throw throwable
            is IOException -> ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.API_ACCESS_ERROR))
            is HttpException -> {
                // The error body may be null; the nullable value is passed straight to
                // RestErrorResponseMapper.
                val errorResponse = throwable.response()?.errorBody()
                ResultData.Failure(RestErrorResponseMapper().transform(errorResponse))
            }
            else -> {
                ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
            }
        }
    }
}
