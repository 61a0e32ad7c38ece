/*
 * Holds the securities sent to initialize watchlist data. Unlike the other requests here, it does
 * not extend the base request class, so it has no topic or response class of its own.
 */
package de.melretix.module.marketdata.v2.service.request

import com.google.gson.annotations.SerializedName

@Deprecated("")
class WatchlistInitDataRequest {

    @SerializedName("1")
    var securities: List<WatchlistInitDataSecurityRequest>? = null

    // equality only for exactly the same class, compared by the securities list
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val request = o as WatchlistInitDataRequest
        // Two null lists are equal, and a null list never equals a non-null one; list equality
        // calls equals on each item in order.
        return if (securities != null) securities == request.securities else request.securities == null
    }

    override fun hashCode(): Int {
        return securities?.hashCode() ?: 0
    }
}
