/*
 * Sends a list of security and exchange-code pairs in one request whose reply is a
 * WatchlistInitDataResponse.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.wlvp.base.model.service.diffusion.response.WatchlistInitDataResponse

/**
 * The generated equals and hashCode use only securities, which defaults to null.
 */
data class MWWatchlistItemInitDataRequest(
    @SerializedName("1") private var securities: List<WatchlistItemInitDataSecurityRequest?>? = null
) : CBBaseRequest() {
    override fun getResponseClass(): Class<WatchlistInitDataResponse> = WatchlistInitDataResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/md/v2/WatchlistInitData"
}
