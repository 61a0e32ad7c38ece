/*
 * Drives the watchlist widget. start either shows an offline placeholder, or shows loading,
 * connects and loads once connected, either at once or on a later CONNECTED state. Loading fetches
 * the widget event, then on the main dispatcher disconnects and pushes performance, timestamp and
 * securities to the view. Any failure shows the empty state instead.
 */
package de.melretix.appwidget.presenter

import de.eltatro.network.base.CBConnectionState
import de.melretix.appwidget.contract.WatchlistWidgetContract
import de.melretix.core.eventbus.events.CBWLAppWidgetEvent
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.connection.Connector
import de.melretix.coreui.AbstractPresenter
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompact
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchlistWidgetPresenter(

	private val watchlistMediator: CBWatchlistMediator,

	private val connector: Connector,

	private val loadOnAttach: Boolean,

	ioDispatcher: CoroutineDispatcher,

	mainDispatcher: CoroutineDispatcher

) : AbstractPresenter<WatchlistWidgetContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),

	WatchlistWidgetContract.Presenter {

	/**
	 * Set when start connects but is not yet connected, so the next CONNECTED state loads data
	 * once.
	 */
	private var awaitingConnection = false

	// Date and time are joined by '#' so they can be split into two parts
	private val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyy#HH:mm",

		Locale.getDefault())

	/**
	 * Index 0 is the date and index 1 the time. The pattern holds a single '#', so the split gives
	 * exactly two parts.
	 */
	private fun getTimeParts() =

		dateFormat.format(Calendar.getInstance().time)

			.split("#").toTypedArray()

	private fun applyEmptyState() {

		view?.setData(emptyList())

		val timeParts = getTimeParts()

		view?.setTotalIntradayPerfAndUpdateTime(

			null, timeParts[0], timeParts[1])

		view?.setEmptyView()

	}

	private fun loadData() {

		launch {

			try {

				// If the mediator returns another event type, the cast throws, which lands in the
				// catch and shows the empty state.
				val widgetEvent = watchlistMediator.fetchAppWidgetEvent(-1L) as CBWLAppWidgetEvent

				withContext(mainDispatcher) {

					// The connection is released after every load attempt, whether it succeeds or
					// fails.
					connector.disconnect()

					val compact = widgetEvent.getResponse<CBWLCompact>()

					val timeParts = getTimeParts()

					view?.setTotalIntradayPerfAndUpdateTime(

						FormatterUtils.formatSignedAmount(compact.intradayPerf),

						timeParts[0], timeParts[1])

					view?.setData(compact.securities)

					view?.hideLoadingView()

				}

			} catch (e: Exception) {

				withContext(mainDispatcher) {

					connector.disconnect()

					applyEmptyState()

				}

			}

		}

	}

	fun onStop() {

		connector.disconnect()

	}

	fun onConnectionStateChanged(state: CBConnectionState) {

		when {

			state == CBConnectionState.CONNECTED && awaitingConnection -> {

				loadData()

				awaitingConnection = false

			}

			// An error clears the widget even when no load is pending.
			state == CBConnectionState.ERROR -> applyEmptyState()

		}

	}

	fun start() {

		if (loadOnAttach) {

			view?.showLoadingView()

			connector.connect()

			// If already connected, it loads now and waits for nothing. Otherwise
			// onConnectionStateChanged starts the load later.
			awaitingConnection = when {

				connector.isConnected() -> {

					loadData()

					false

				}

				else -> true

			}

		} else {

			view?.setData(emptyList())

			val timeParts = getTimeParts()

			view?.setTotalIntradayPerfAndUpdateTime(

				null, timeParts[0], timeParts[1])

			view?.showOfflineView()

		}

	}

}
