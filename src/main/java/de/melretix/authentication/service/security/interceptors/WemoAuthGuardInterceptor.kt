package de.melretix.authentication.service.security.interceptors

import de.melretix.core.session.RestSessionManager
import de.melretix.core.utilities.AppConfiguration
import okhttp3.Interceptor
import okhttp3.Response

class WemoAuthGuardInterceptor : Interceptor {

    var restSessionManager: RestSessionManager? = null

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        // Before a login there is no customer number to fetch a token for (as fetchToken of
        // WemoRestSessionManager finds): those requests, e.g. the forced PIN change's
        // authentication, go out without one and their answer brings the first token. After a
        // login a null restSessionManager makes this throw for every request.
        if (AppConfiguration.appIdentifier.isNotEmpty() && restSessionManager?.isSessionExpired != true) {
            throw WemoAuthTokenNotReadyException()
        }
        return chain.proceed(request)
    }
}
