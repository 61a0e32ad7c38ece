/*
 * Subscribes to the items of one watchlist and forwards each pushed item event or error to the
 * attached view. Selecting a watchlist builds a request, clears the mediator's items, then
 * registers a new inner Subscriber. The Subscriber's callbacks each launch a coroutine and switch
 * to the main dispatcher before calling the view. Unsubscribing only clears the mediator's items.
 */
package de.melretix.watchlist.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.coreui.AbstractPresenter
import de.melretix.watchlist.contract.WatchlistItemContract
import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.facade.WatchlistItemsSubscriber
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WatchlistItemPresenter(
  private val watchlistMediator: CBWatchlistMediator,
  ioDispatcher: CoroutineDispatcher,
  mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<WatchlistItemContract.View>(
  ioDispatcher = ioDispatcher,
  mainDispatcher = mainDispatcher
),
  WatchlistItemContract.Presenter {
  fun onWatchlistSelected(watchlistId: Long) {
    launch {
      val watchlistItemRequestBm =
        WatchlistItemRequestBm(
          customerNumber = CBLoginCredentials.deviceId,
          watchlistId = watchlistId
        )
      // Clearing runs before the new subscriber is registered, so it happens ahead of any events
      // for the newly selected watchlist.
      watchlistMediator.clearItems()
      val itemsSubscriber = Subscriber()
      watchlistMediator.subscribeItems(
        request = watchlistItemRequestBm,
        subscriber = itemsSubscriber
      )
    }
  }

  inner class Subscriber : WatchlistItemsSubscriber {
    override fun onItemError(watchlistItemErrorEvent: CBWatchlistItemErrorEvent) {
      // This is an inner class, so it uses the presenter's own launch, mainDispatcher and view.
      launch {
        withContext(mainDispatcher) {
          view?.showItemError(watchlistItemErrorEvent)
        }
      }
    }

    override fun onItemEvent(watchListItemEvent: CBWatchListItemEvent) {
      launch {
        withContext(mainDispatcher){
          view?.showItemEvent(watchListItemEvent)
        }
      }
    }
  }

  fun unsubscribe() {
    watchlistMediator.clearItems()
  }
}
