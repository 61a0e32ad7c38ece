/*
 * Callback for choosing a watchlist, passing the selected watchlist's id.
 */
package de.melretix.watchlist.ui.listeners;

public interface OnWatchlistSelectedListener {

    void onWatchlistSelected(Long watchlistId);

}
