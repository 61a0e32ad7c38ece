/*
 * Maps a watchlist item to the init-data security request, using its security code as identifier
 * and its stock exchange id as exchange code.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.service.diffusion.request.WatchlistItemInitDataSecurityRequest

object WatchlistItemInitRequestMapper :
    Transform<WatchlistItemBm, WatchlistItemInitDataSecurityRequest> {

    private fun buildIdentifier(item: WatchlistItemBm): String? {
        val idNotation =
            "ID_NOTATION" == item.securityCodeType
        // Only ID_NOTATION codes get an underscore prefix: "123" becomes "_123", while codes of
        // other types pass unchanged. A null code of that type becomes "_null".
        return if (idNotation) "_${item.securityCode}" else item.securityCode
    }

    /**
     * A null input throws IllegalArgumentException.
     */
    override fun transform(input: WatchlistItemBm?): WatchlistItemInitDataSecurityRequest {
        require(input != null) { "WatchlistItemBm can't be null" }

        return WatchlistItemInitDataSecurityRequest(
            securityId = buildIdentifier(input),
            exchangeCode = input.stockExchangeId
        )
    }

}
