/*
 * Fetches watchlists through the mediator in a coroutine launched on the presenter's scope, then
 * switches to the main dispatcher to hand the list to the attached view.
 */
package de.melretix.watchlist.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.watchlist.contract.WatchlistHeaderContract
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WatchlistHeaderPresenter(
  private val watchlistMediator: CBWatchlistMediator,
  ioDispatcher: CoroutineDispatcher,
  mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<WatchlistHeaderContract.View>(
  ioDispatcher = ioDispatcher,
  mainDispatcher = mainDispatcher
),
  WatchlistHeaderContract.Presenter {
  override fun loadWatchlists(
    realTimeRequest: Boolean,
  ) {
    launch {
      val watchlists = watchlistMediator.fetchWatchlists(realTimeRequest = realTimeRequest)
      withContext(mainDispatcher) {
        // The null-conditional call skips the update when no view is attached once the fetch
        // completes, so the result is dropped.
        view?.showWatchlists(watchlists)
      }
    }
  }
}
