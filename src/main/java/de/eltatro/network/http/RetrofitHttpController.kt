/*
 * Builds a Retrofit instance for one base URL, backed by an OkHttp client set up once at
 * construction. Construction first checks the URL. Then buildClient takes a builder from
 * OkHttpClientBuilderProvider, sets the proxy, adds the non-null interceptors in array order and
 * sets 80-second connect and read timeouts. The proxy step runs on a one-off background thread
 * while the constructor blocks on its result, so the client is built only after proxy setup has
 * finished. retroInstance is the single public product, and the converter defaults to the standard
 * Gson one.
 */
package de.eltatro.network.http

import de.eltatro.network.utils.CBLogger
import de.eltatro.network.utils.ProxyHelper

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("UnnecessaryVariable")
class RetrofitHttpController(
    baseUrl: String,
    private val applyProxy: Boolean,
    private val interceptors: Array<Interceptor?>,
    private val converterFactory: GsonConverterFactory = RetrofitGsonConverterFactory.default()
) {

    private companion object {
        private const val TAG = "RetrofitHttpController"
    }

    init {
        // Runs before retroInstance is initialised because it is declared first, so an empty URL
        // throws before any client is built.
        if (baseUrl.isEmpty()) throw IllegalStateException("Base Url must not be empty")
        CBLogger.i(TAG, "Creating HTTP client with base URL $baseUrl")
    }

    val retroInstance: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(converterFactory)
        .client(buildClient())
        .build()

    private fun addInterceptors(builder: OkHttpClient.Builder, vararg interceptors: Interceptor?) {
        interceptors.forEach {
            if (it != null)
                builder.addInterceptor(it)
        }
    }

    private fun applyProxy(builder: OkHttpClient.Builder) {
        // Will use .get() to wait until applying/not applying proxy is finished
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit {
            if (applyProxy) {
                val proxyDetails = ProxyHelper.getProxyDetails()
                if (proxyDetails != null) {
                    CBLogger.i(TAG, "Applying proxy $proxyDetails")
                    builder.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyDetails.host, proxyDetails.port)))
                } else CBLogger.i(TAG, "Can't apply proxy")
            } else {
                builder.proxy(Proxy.NO_PROXY)
                CBLogger.i(TAG, "Not applying proxy")
            }
        }
        executor.shutdown()
        // get() rethrows any exception raised inside the task, wrapped in an ExecutionException.
        future.get()
    }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClientBuilderProvider.getBuilder()
        applyProxy(builder)
        addInterceptors(builder, *interceptors)
        builder.connectTimeout(80, TimeUnit.SECONDS)
            .readTimeout(80, TimeUnit.SECONDS)
        return builder.build()
    }
}
