/*
 * Rewrites successful 204 and 205 responses as 200 responses with an empty text/plain body,
 * keeping their other headers; every other response is returned untouched.
 */
package de.eltatro.network.http.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class NoContentInterceptor : Interceptor {

    private val noContentHttpStatusCodes = arrayOf(204, 205)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // Failed responses, for example a 404, are returned as they are.
        if (!originalResponse.isSuccessful()) {
            return originalResponse
        }

        if (!noContentHttpStatusCodes.contains(originalResponse.code())) {
            return originalResponse
        }

        // For example, a 204 leaves here as a 200 whose body is an empty string.
        return originalResponse
            .newBuilder()
            .code(200)
            .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
            .build()
    }
}
