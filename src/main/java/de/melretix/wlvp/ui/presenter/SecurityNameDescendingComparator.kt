/*
 * Orders watchlist items by securityName descending; swapping the compareValues arguments puts
 * null names last.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

private class SecurityNameDescendingComparator : Comparator<WatchlistItemBm> {
    override fun compare(a: WatchlistItemBm, b: WatchlistItemBm): Int = compareValues(b.securityName, a.securityName)
}
