/*
 * A Volley StringRequest that decodes the response body using the charset named in its
 * Content-Type header. It also overrides the cache entry so that the response stays fresh for a
 * fixed time counted from arrival, whatever the server's cache headers say. The init block sets a
 * 30-second timeout with one retry.
 */
package de.melretix.core.network

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class StringRequestImpl(
    method: Int,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) :
    StringRequest(method, url, listener, errorListener) {
    /**
     * A duration in milliseconds that is added to System.currentTimeMillis(); 60000 means one
     * minute.
     */
    private var cacheTtl: Int = 60000
    private var listener: Response.Listener<String>? = listener
    private var errorListener: Response.ErrorListener?
    private var method = method

    /**
     * Extracts a [Charset] from a Content-Type header. If no charset directive is
     * found, falls back to UTF-8.
     */
    private fun extractCharset(headers: MutableMap<String, String>): Charset {
        val sType = headers["Content-Type"]
        if (sType != null) {
            // For example, "text/html; charset=ISO-8859-1" splits into "text/html" and "
            // charset=ISO-8859-1". Index 0, the media type, is skipped. The trimmed pair is
            // ["charset", "ISO-8859-1"]. Both the header key and "charset" are matched
            // case-sensitively.
            val params: Array<String> = sType.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var i = 1
            val len = params.size
            while (i < len) {
                val pair: Array<String> =
                    params[i].trim { it <= ' ' }.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size == 2) {
                    if (pair[0] == "charset") {
                        return Charset.forName(pair[1])
                    }
                }
                i++
            }
        }
        return Charset.forName("UTF-8")
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String?> {
        var parsed: String?
        try {
            val headers = response.headers
            // Without headers, the body is not decoded and the parsed result is null.
            parsed = if (headers != null) {
                String(response.data, extractCharset(headers))
            } else {
                null
            }

            // Volley returns null here when the headers forbid caching; in that case no TTL is
            // applied and nothing is cached.
            val cacheEntry = HttpHeaderParser.parseCacheHeaders(response)
            // With cacheTtl 60000, ttl and softTtl both become now + 60000. Volley then serves the
            // cached entry without refreshing it for one minute.
            if (cacheTtl > 0) {
                val now = System.currentTimeMillis()
                cacheEntry?.ttl = now + cacheTtl
                if (cacheEntry != null) {
                    cacheEntry.softTtl = cacheEntry.ttl
                }
            }

            return Response.success<String?>(parsed, cacheEntry)
        } catch (e: UnsupportedEncodingException) {
            return Response.error<String?>(ParseError(e))
        }
    }

    init {
        this.errorListener = errorListener
        // Initial timeout of 30000 ms, one retry and a backoff multiplier of 1. Volley adds
        // timeout × multiplier on each retry, so the retry waits 60000 ms.
        setRetryPolicy(
            DefaultRetryPolicy(
                30000,
                1,
                1f
            )
        )
    }
}
