/*
 * Hands out a new OkHttp builder on each call, while the SSL context property always returns null.
 */
package de.eltatro.network.http

import javax.net.ssl.SSLContext

import okhttp3.OkHttpClient

object OkHttpClientBuilderProvider {
    val unsafeSslContext: SSLContext?
        get() = null

    fun getBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }
}
