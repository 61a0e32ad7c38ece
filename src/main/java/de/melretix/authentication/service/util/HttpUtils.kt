/*
 * Builds RetrofitHttpController instances for the configured Wemo REST base URL with a fixed
 * interceptor chain. Each read of either property calls createController again, so every read
 * returns a new controller. The two properties differ only in the Gson converter factory they
 * pass.
 */
package de.melretix.authentication.service.util

import de.eltatro.network.http.RetrofitGsonConverterFactory
import de.eltatro.network.http.RetrofitHttpController
import de.melretix.authentication.service.InterceptorFactory
import de.melretix.core.configuration.CBConfigHelper
import okhttp3.Interceptor
import retrofit2.converter.gson.GsonConverterFactory

internal object HttpUtils {

    private fun createController(
        factory: GsonConverterFactory = RetrofitGsonConverterFactory.default()
    ): RetrofitHttpController {
        // The base URL is read again on every creation, so a controller made after a configuration
        // change uses the new URL.
        val baseUrl = CBConfigHelper.getInstance().wemoRestApiUrl
        // with(InterceptorFactory) lets the factory's getters and properties be named unqualified
        // inside the block.
        val interceptors = with(InterceptorFactory) {
            // OkHttp runs interceptors in the order given, so changing the order changes which
            // headers and checks each later interceptor sees.
            val interceptors = arrayOf<Interceptor?>(
                getNoContentInterceptor(),
                getCorrelationIdInterceptor(),
                cookiesInterceptor,
                getApiTokenExpiryInterceptor(),
                apiTokenInterceptor,
                getWemoAuthGuardInterceptor(),
                wemoAuthInterceptor,
                loggingInterceptor,
                getAcceptHeaderInterceptor()
            )
            interceptors
        }

        return RetrofitHttpController(
            baseUrl,
            false,
            interceptors,
            factory
        )
    }

    /**
     * Returns a new instance of RetrofitHttpController which uses the default Retrofit settings
     */
    val defaultController: RetrofitHttpController
        get() = createController()

    /**
     * Returns a new instance of RetrofitHttpController which has HTML escaping disabled
     */
    val nonEscapingController: RetrofitHttpController
        get() = createController(RetrofitGsonConverterFactory.disableHtmlEscaping())
}
