/*
 * Orders watchlist items ascending by securityName, with null names first through compareValues.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

private class SecurityNameComparator : Comparator<WatchlistItemBm> {
    override fun compare(a: WatchlistItemBm, b: WatchlistItemBm): Int = compareValues(a.securityName, b.securityName)
}
