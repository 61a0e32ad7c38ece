/*
 * Callback for a click on performance criteria, identified by id.
 */
package de.melretix.watchlist.ui.listeners;

public interface OnPerformanceCriteriaClickListener {

	public void onPerformanceCriteriaClick(Long id);
}
