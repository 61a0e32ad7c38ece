/*
 * Tags each request with a fresh random UUID in an External-Correlation-ID header before
 * forwarding it.
 */
package de.eltatro.network.http.interceptors

import java.io.IOException
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Response

class CorrelationIdInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // A new value is made on every intercept call, so two requests never share one through
        // this code.
        val uuid = UUID.randomUUID().toString()
        requestBuilder.addHeader("External-Correlation-ID", uuid)

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
