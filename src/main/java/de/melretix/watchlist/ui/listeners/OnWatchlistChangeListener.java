/*
 * Callbacks for watchlist changes: a new position, an added item, a public flag change, a rename,
 * or any other change.
 */
package de.melretix.watchlist.ui.listeners;

public interface OnWatchlistChangeListener {

    void onWatchlistPositionChanged(int positionOfWatchlist);

	void onWatchlistItemAdded(Long watchlistId, String watchlistName);

    void onWatchlistItemFlagChanged(Long watchlistId, boolean isPublic);

    void onWatchlistRenamed(String watchlistName);

    void onWatchlistChanged();

}
