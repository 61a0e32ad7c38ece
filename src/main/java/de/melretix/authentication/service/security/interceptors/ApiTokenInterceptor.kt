/*
 * Adds the stored WEMO REST API key as the apiToken header to each request, replacing any existing
 * header of that name.
 */
package de.melretix.authentication.service.security.interceptors

import de.melretix.core.configuration.CBConfigHelper
import okhttp3.Interceptor
import okhttp3.Response

class ApiTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()

        request.header(
            "apiToken",
            CBConfigHelper.getInstance().getWemoRestApiKey()
        )

        return chain.proceed(request.build())
    }
}
