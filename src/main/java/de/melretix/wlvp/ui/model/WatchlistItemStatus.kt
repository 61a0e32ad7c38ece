/*
 * Lists the two states a watchlist item can take: DEFAULT or IN_PROGRESS.
 */
package de.melretix.wlvp.ui.model

enum class WatchlistItemStatus {
    DEFAULT,

    IN_PROGRESS
}
