/*
 * Pairs a security id (key "1") with an exchange code (key "2") as one watchlist init item.
 */
package de.melretix.module.marketdata.v2.service.request

import com.google.gson.annotations.SerializedName

@Deprecated("")
class WatchlistInitDataSecurityRequest{

    @SerializedName("2")
    var exchangeCode: String? = null
    @SerializedName("1")
    var securityId: String? = null
}
