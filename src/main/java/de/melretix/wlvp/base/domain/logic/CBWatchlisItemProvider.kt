package de.melretix.wlvp.base.domain.logic

import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm

/**
 * Implementers of this interface provide a security for each item inside a watchlist.
 */
interface CBWatchlisItemProvider {

    /**
     * Returns the securities held by the provider. Each one can be passed to applyToItems together
     * with its watch list.
     */
    fun getSecurities(): MutableList<CBMarketSecurity>

    /**
     * Applies all possible info of a security to corresponding watch list items.
     *
     * @param security the security data.
     */
    fun applyToItems(security: CBMarketSecurity, watchList: WatchlistBm)

    /**
     * Provides parameter for all securities.
     * Only securities with idNotation will be returned.
     */
    fun getMarketDataParams(): MutableList<CBMarketDataParams>
}
