/*
 * Defines no fields or body of its own, only the reply class and the topic path for the watchlists
 * inquiry.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistsInqResponse

class MWWatchlistsInqRequest : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWWatchlistsInqResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistsInq"
}
