/*
 * Holds single shared instances of OkHttp interceptors, so every client that takes them from here
 * shares the same interceptor objects and whatever state they hold. Three interceptors are created
 * eagerly on first access to the object. The other five are wrapped in lazy delegates, built on
 * the first call to their getter and reused after that.
 */
package de.melretix.authentication.service

import de.eltatro.network.http.interceptors.AcceptHeaderInterceptor
import de.eltatro.network.http.interceptors.CookiesInterceptorImpl
import de.eltatro.network.http.interceptors.CorrelationIdInterceptor
import de.eltatro.network.http.interceptors.NoContentInterceptor
import de.melretix.authentication.service.security.interceptors.ApiTokenExpiryInterceptor
import de.melretix.authentication.service.security.interceptors.ApiTokenInterceptor
import de.melretix.authentication.service.security.interceptors.WemoAuthGuardInterceptor
import de.melretix.authentication.service.security.interceptors.WemoAuthInterceptor

import okhttp3.logging.HttpLoggingInterceptor

object InterceptorFactory {
    /**
     * Starts as null and can only be assigned from inside this object, so callers must handle
     * null.
     */
    var loggingInterceptor: HttpLoggingInterceptor? = null
        private set
    val cookiesInterceptor = CookiesInterceptorImpl()
    val wemoAuthInterceptor = WemoAuthInterceptor()
    val apiTokenInterceptor = ApiTokenInterceptor()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * instance.
     */
    private val wemoAuthGuardInterceptorLazy = lazy { WemoAuthGuardInterceptor() }
    private val apiTokenExpiryInterceptorLazy = lazy { ApiTokenExpiryInterceptor() }
    private val correlationIdInterceptorLazy = lazy { CorrelationIdInterceptor() }
    private val noContentInterceptorLazy = lazy { NoContentInterceptor() }
    private val acceptInterceptorLazy = lazy { AcceptHeaderInterceptor() }

    fun getNoContentInterceptor(): NoContentInterceptor = noContentInterceptorLazy.value
    fun getCorrelationIdInterceptor(): CorrelationIdInterceptor =
        correlationIdInterceptorLazy.value

    fun getAcceptHeaderInterceptor(): AcceptHeaderInterceptor = acceptInterceptorLazy.value

    fun getApiTokenExpiryInterceptor(): ApiTokenExpiryInterceptor =
        apiTokenExpiryInterceptorLazy.value

    fun getWemoAuthGuardInterceptor(): WemoAuthGuardInterceptor =
        wemoAuthGuardInterceptorLazy.value

}
