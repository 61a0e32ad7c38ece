package de.melretix.wlvp.ui.presenter

internal fun WatchlistDetailsPresenter.lockSortingOnStart() {
    // Counterpart to steps such as updateViewModeOnStart that unlock sorting.
    detailsView?.setSortingLocked(true)
}
