/*
 * Request that carries watchlist entries under JSON key "1", names a fixed topic and declares
 * WatchlistResponse as the class its reply is mapped to.
 */
package de.melretix.module.marketdata.v2.service.request.watchlistwidget

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.service.response.watchlistwidget.WatchlistResponse

class WidgetWatchlistRequest : CBBaseRequest() {

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/md/v2/WatchlistWidget"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return WatchlistResponse::class.java
    }

    /**
     * Starts as an empty list, not null, so callers can add entries straight away.
     */
    @SerializedName("1")
    var watchListItems = ArrayList<WidgetWatchListItem>()
}
