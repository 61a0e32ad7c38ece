/*
 * Empty final marker class; nothing in it runs or holds state.
 */
package de.melretix.watchlist.ui;

public final class WatchlistUiMarkerP {
}
