/*
 * Declares an empty final class with no constants, fields or methods.
 */
package de.melretix.watchlist.ui.adapter;

public final class WatchlistAdapterConstants
{
}
