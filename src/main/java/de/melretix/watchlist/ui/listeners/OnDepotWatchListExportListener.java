/*
 * Callback carrying a depot watchlist's id, name and visibility for export.
 */
package de.melretix.watchlist.ui.listeners;

public interface OnDepotWatchListExportListener {

    void onDepotWatchListExport(Long id, String name, boolean visibility);
}
