/*
 * Final class with only a public no-argument constructor and no other members.
 */
package de.melretix.watchlist.ui.adapter;

public final class WatchlistAdapterHelper
{
  public WatchlistAdapterHelper() {}
}
