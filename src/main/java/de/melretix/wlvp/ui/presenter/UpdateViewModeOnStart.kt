package de.melretix.wlvp.ui.presenter

internal fun WatchlistDetailsPresenter.updateViewModeOnStart() {
    // Applies the current viewMode, then disables sorting; does nothing without a view.
    detailsView?.updateViewMode(viewMode)
    detailsView?.setSortingEnabled(false)
}
