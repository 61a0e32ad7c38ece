/*
 * Final class with an empty body; it declares no members.
 */
package de.melretix.watchlist.ui.smartphone;

public final class WatchlistSmartphoneConstants {
}
