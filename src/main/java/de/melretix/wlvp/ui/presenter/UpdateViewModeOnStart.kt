package de.melretix.wlvp.ui.presenter

internal fun WatchlistDetailsPresenter.updateViewModeOnStart() {
    // Applies the current viewMode, then unlocks sorting; does nothing without a view.
    detailsView?.updateViewMode(viewMode)
    detailsView?.setSortingLocked(false)
}
