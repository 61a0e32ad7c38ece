/*
 * Callback for a performance criteria change, carrying the trade date as text.
 */
package de.melretix.watchlist.ui.listeners;

public interface OnPerfCriteriaChangeListener {

    void onPerfCriteriaChanged(String tradeDate);
}
