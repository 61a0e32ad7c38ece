/*
 * Recovers from expired WEMO API tokens inside an OkHttp chain: each request goes out first, and
 * when the answer is a 401 whose JSON body carries operation error code E102 or E103, a new token
 * is fetched through the injected session service, stored as the REST API key, and the request is
 * sent once more. The latch lets requests that arrive during a fetch wait for it to finish. The
 * service field must be set before this can do more than pass responses through.
 */
package de.melretix.authentication.service.security.interceptors

import com.google.gson.Gson
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.wemo.WemoErrorResponse
import de.melretix.core.wemo.WemoSessionManagementServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.CountDownLatch

class ApiTokenExpiryInterceptor : Interceptor {

    private companion object {
        const val TAG = "WemoTokenExpiryInterceptor"
    }

    lateinit var service: WemoSessionManagementServices
    /**
     * Starts at count zero so that no request waits until a fetch has begun.
     */
    private var tokenFetchLatch = CountDownLatch(0)

    private fun fetchApiToken(service: WemoSessionManagementServices) {
        synchronized(this) {
            // A fresh latch with count one marks the fetch as running; intercept reads its count
            // without taking this lock.
            tokenFetchLatch = CountDownLatch(1)
            try {
                // Blocks the calling thread until verifyToken returns; a null token leaves the
                // stored key unchanged.
                runBlocking(Dispatchers.IO) {
                    val apiToken = service.verifyToken(AppConfiguration.appIdentifier)
                    if (apiToken != null) {
                        CBConfigHelper.getInstance().setWemoRestApiKey(apiToken)
                    }
                }
            } finally {
                // Sits in finally so waiting requests are released even when verifyToken throws.
                tokenFetchLatch.countDown()
            }
            tokenFetchLatch.await() // Wait for token fetch to complete before proceeding
        }
    }

    private fun retryRequest(chain: Interceptor.Chain): Response {
        // Create a new request with the same original request details
        val retryRequest = chain.request().newBuilder().build()

        return chain.proceed(retryRequest)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Check if the token fetch is already in progress
        if (tokenFetchLatch.count > 0) {
            CCLogger.debug(TAG, "Waiting for the API token fetch. Pausing WEMO request.")
            tokenFetchLatch.await() // Wait for token fetch to complete before proceeding
            CCLogger.debug(TAG, "API token fetch completed. Resuming WEMO request.")
        }

        var response: Response = chain.proceed(chain.request().newBuilder().build())

        // check service is available
        if (!this::service.isInitialized) {
            CCLogger.warn(TAG,
                    "WemoSession management service is not available. WemoTokenExpiryInterceptor won't work")
            return response;
        }
        if (response.code() != 401) {
            return response;
        }

        // check that the response contains a body
        if (response.body() == null) {
            return response
        }

        // convert body to a wemo error response so we can check if it's a known authorization error.
        val errorResponse: WemoErrorResponse? = try {
            // peekBody copies at most 4096 bytes without consuming the body, so the caller can
            // still read the returned response.
            Gson().fromJson(response.peekBody(4096).string(), WemoErrorResponse::class.java)
        } catch (e: Exception) {
            CCLogger.warn(TAG, "Couldn't parse/read the response to a WemoError.")
            return response
        }

        // an empty body parses to null
        if (errorResponse == null) {
            return response
        }

        if (errorResponse.operationErrorCode != "E102" && errorResponse.operationErrorCode != "E103") {
            return response
        } else {
            try {
                CCLogger.info(TAG,
                    "API error code ${errorResponse.operationErrorCode} received. Requesting API token.")

                // The first response is closed before the retry is sent; an exception from the
                // fetch or the retry is only logged, not rethrown.
                fetchApiToken(service)
                CCLogger.info(TAG, "Retrying request with new API token.")
                response.close()
                response = retryRequest(chain)
            } catch (e: Exception) {
                CCLogger.error(TAG, "Retry request failed", e)
            }
        }
        return response
    }
}
