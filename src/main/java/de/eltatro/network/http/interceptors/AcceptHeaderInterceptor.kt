/*
 * Adds an "Accept: application/json" header to each request passing through the OkHttp chain, then
 * forwards the rewritten request.
 */
package de.eltatro.network.http.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AcceptHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // addHeader appends, so any Accept value already on the request stays next to this one.
        requestBuilder.addHeader("Accept", "application/json")

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
