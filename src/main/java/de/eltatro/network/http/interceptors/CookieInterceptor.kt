/*
 * Defines an OkHttp interceptor contract that also lets callers read and clear the cookie it
 * holds, with the header names shared by implementations.
 */
package de.eltatro.network.http.interceptors

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

interface CookieInterceptor : Interceptor {

    fun clearCookie()

    /**
     * Returns null when no cookie is held.
     */
    fun getCookie(): String?

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response

    companion object {
        const val COOKIE_KEY = "Cookie"
        const val SET_COOKIE_KEY = "Set-Cookie"
    }

}
