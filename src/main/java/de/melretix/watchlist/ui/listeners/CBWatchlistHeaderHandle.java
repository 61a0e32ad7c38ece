package de.melretix.watchlist.ui.listeners;

/**
 * Implemented by the fragment that hosts the watchlist item edit panel (CBWLItemEditDialog calls
 * it on its parent fragment). The calls come in pairs: onEditStarted + onEditPanelOpened when an
 * item's edit panel opens, onEditFinished + onEditPanelClosed when it closes.
 */
public interface CBWatchlistHeaderHandle {

    void onEditStarted();

    void onEditPanelOpened();

    void onEditFinished();

    void onEditPanelClosed();
}
