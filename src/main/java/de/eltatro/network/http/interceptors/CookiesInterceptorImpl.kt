/*
 * Holds one cookie value in memory, attaches it to each outgoing request and refreshes it from the
 * response's Set-Cookie headers.
 */
package de.eltatro.network.http.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class CookiesInterceptorImpl : CookieInterceptor {

    /**
     * Starts null, so the first request goes out with no Cookie header until a response supplies
     * one.
     */
    private var _cookie: String? = null

    override fun clearCookie() {
        _cookie = null
    }

    override fun getCookie(): String? = _cookie

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // When nothing is stored, the request is forwarded unchanged.
        _cookie?.let {
            requestBuilder.addHeader(CookieInterceptor.COOKIE_KEY, it)
        }

        val newRequest = requestBuilder.build()

        // The response must come back before its headers can be read, so the stored value only
        // changes after the call.
        val originalResponse = chain.proceed(newRequest)

        // Store only the first cookie that is not marked as HttpOnly; keep the old one if there is none.
        val cookies: MutableList<String>? =
            originalResponse.headers().toMultimap()[CookieInterceptor.SET_COOKIE_KEY]
        if (cookies != null) {
            // From ["a=1; HttpOnly", "b=2"] this keeps "b=2"; a list of only HttpOnly entries
            // leaves the old value in place.
            cookies.filter { !it.contains("HttpOnly") }.getOrNull(0)?.let {
                _cookie = it
            }
        }
        return originalResponse
    }
}
