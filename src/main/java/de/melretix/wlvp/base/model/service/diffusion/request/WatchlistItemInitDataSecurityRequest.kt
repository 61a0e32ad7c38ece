/*
 * Holds one security id and exchange code pair, an entry of the securities list in
 * MWWatchlistItemInitDataRequest.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName

data class WatchlistItemInitDataSecurityRequest(
    @SerializedName("1") private var securityId: String? = null,
    @SerializedName("2") private var exchangeCode: String? = null
)
