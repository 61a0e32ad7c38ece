/*
 * Shares one lazily created Volley request queue across the app and hands out a Gson instance with
 * the array adapter factory registered. The first addRequest builds the queue from the application
 * context, routing connections through ProxiedHurlStack when a proxy is held; later calls reuse
 * that queue. cancelAll and clearCache act on the same queue and do nothing before one exists.
 */
package de.melretix.core.network

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import de.melretix.core.utilities.ApplicationContextHolder

import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

class CCVolleyHelper {
    companion object {
        private val gsonWithAdapters: Gson =
            GsonBuilder().registerTypeAdapterFactory(ArrayAdapterFactory()).create()
        private val gson: Gson = GsonBuilder().create()
        private var requestQueue: RequestQueue? = null
        private var proxy: Proxy? = null

        @JvmStatic
        private fun createQueueIfNeeded(context: Context) {
            if (requestQueue != null) {
                return
            }
            requestQueue = if (proxy != null) {
                Volley.newRequestQueue(context, ProxiedHurlStack(proxy!!))
            } else {
                Volley.newRequestQueue(context)
            }
        }

        @JvmStatic
        fun addRequest(cStringRequest: StringRequest) {
            val context: Context = ApplicationContextHolder.context
            createQueueIfNeeded(context)
            requestQueue!!.add(cStringRequest)
        }

        /**
         * Cancels every request still waiting in the queue.
         */
        @JvmStatic
        fun cancelAll() {
            // The filter accepts every request, so requests are cancelled whatever their tag.
            requestQueue?.cancelAll(RequestQueue.RequestFilter { true })
        }

        @JvmStatic
        fun clearCache() {
            requestQueue?.cache?.clear()
        }

        fun getGson(): Gson {
            return gsonWithAdapters
        }
    }

    // Opens every connection through the given proxy.
    private class ProxiedHurlStack(private val volleyProxy: Proxy) : HurlStack() {
        override fun createConnection(url: URL): HttpURLConnection {
            return url.openConnection(volleyProxy) as HttpURLConnection
        }
    }
}
