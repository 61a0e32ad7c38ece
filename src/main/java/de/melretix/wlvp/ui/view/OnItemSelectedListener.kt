/*
 * Callback for a watchlist being selected, or for none being selected.
 */
package de.melretix.wlvp.ui.view

import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm

interface OnItemSelectedListener {

    fun onWatchlistSelected(watchlist: WatchlistBm)

    fun onNoneSelected()

}
