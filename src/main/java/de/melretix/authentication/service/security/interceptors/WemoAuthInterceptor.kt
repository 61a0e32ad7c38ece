package de.melretix.authentication.service.security.interceptors

import de.melretix.core.wemo.WemoCookieStore
import okhttp3.Interceptor
import okhttp3.Response

class WemoAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Begin with the original request.
        val builder = chain.request().newBuilder()

        // Add the auth-token header to the request if we have any stored
        val token = WemoCookieStore.authToken
        // With no stored token, the request is sent without an authorization header.
        if (token != null) {
            builder.header("authorization", token)
        }

        // Proceed with the request that has the appended header.
        val modifiedRequest = builder.build()
        val response = chain.proceed(modifiedRequest)

        // Check if the response contains an auth token header.
        // If so we will persist it for later usage. See #storeToken
        val headers = response.headers().toMultimap()
        // toMultimap keys are lowercase, so this matches the header whatever its casing.
        val authorization = headers["authorization"]
        if (authorization != null) {
            // Only the first value is stored when the header repeats.
            val token = authorization.getOrNull(0)
            if (token != null) {
                WemoCookieStore.storeToken(token, true)
            }
        }
        return response
    }
}
