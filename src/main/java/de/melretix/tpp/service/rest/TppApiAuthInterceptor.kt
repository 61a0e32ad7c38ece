/*
 * Adds a bearer authorization header to each OkHttp request while TppRestApiTokenStore holds a
 * token, otherwise passes the request on unchanged.
 */
package de.melretix.tpp.service.rest

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class TppApiAuthInterceptor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        TppRestApiTokenStore.token?.let {
            // header() replaces any authorization value the request already had.
            builder.header("authorization", "bearer $it")
        }
        return chain.proceed(builder.build())
    }
}
