/*
 * Response model extending CBBaseResponse that pairs watchlist securities with nullable failed ids
 * and a private nullable isIncomplete flag.
 */
package de.melretix.wlvp.base.domain.models.watchlist

import de.melretix.core.network.CBBaseResponse

data class WatchlistInitDataResponseBm(
    var securities: List<WatchlistInitDataSecurityResponseBm>,
    var failedIds: List<String>?,
    private var isIncomplete: Boolean?
) : CBBaseResponse()
