package de.melretix.authentication.service.security.interceptors

import de.melretix.core.session.RestSessionManager
import okhttp3.Interceptor
import okhttp3.Response

class WemoAuthGuardInterceptor : Interceptor {

    var restSessionManager: RestSessionManager? = null

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        // A null restSessionManager makes this throw for every request.
        if (restSessionManager?.assertTokenReady() != true) {
            throw WemoAuthTokenNotReadyException()
        }
        return chain.proceed(request)
    }
}
