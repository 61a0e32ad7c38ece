package de.melretix.wlvp.ui.presenter

internal fun WatchlistDetailsPresenter.updateViewModeOnStart() {
    // Applies the current viewMode, then disables sorting; does nothing without a view.
    view?.updateViewMode(viewMode)
    view?.setSortingEnabled(false)
}
