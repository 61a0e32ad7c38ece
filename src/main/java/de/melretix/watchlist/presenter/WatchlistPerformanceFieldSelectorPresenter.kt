/*
 * Loads one watchlist through the mediator, keeps it in memory and turns its day change, total
 * change and total worth into display strings for the view. loadFields fetches the watchlist and
 * then binds it. onFieldsConfirmed only rebinds the cached watchlist, so it shows nothing until a
 * loadFields call has stored a result. Both run in coroutines started with launch, and the view is
 * called only after switching to mainDispatcher.
 */
package de.melretix.watchlist.presenter

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.formatter.formatTwoDecimals
import de.melretix.coreui.AbstractPresenter
import de.melretix.watchlist.contract.WatchlistPerformanceFieldSelectorContract
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchlistPerformanceFieldSelectorPresenter(
    private val watchlistMediator: CBWatchlistMediator,
    private val watchlistId: Long?,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) :
    AbstractPresenter<WatchlistPerformanceFieldSelectorContract.View>(
        ioDispatcher = ioDispatcher,
        mainDispatcher = mainDispatcher
    ),
    WatchlistPerformanceFieldSelectorContract.Presenter {

    /**
     * Holds the result of the last findWatchlist call. It is null before loading or when the
     * lookup finds nothing, and then binding does nothing.
     */
    private var watchlist: WatchlistBm? = null

    override fun onFieldsConfirmed() {
        launch {
            bindPerformanceFields()
        }
    }

    override fun loadFields() {
        launch {
            // watchlistId may be null and is passed to the mediator unchanged.
            watchlist = watchlistMediator.findWatchlist(watchlistId = watchlistId)
            bindPerformanceFields()
        }
    }

    private suspend fun bindPerformanceFields() {
        watchlist?.let {
            val performancePerDay = it.totalIntradayPerChange.formatTwoDecimals()
            val performanceValuePerDay =
                FormatterUtils.formatWithDefaultCurrency(
                    it.intradayNetChangeInEur.formatTwoDecimals()
                )
            val performance = it.totalPerChange.formatTwoDecimals()
            val performanceValueTotal =
                FormatterUtils.formatWithDefaultCurrency(
                    it.netChangeInEur.formatTwoDecimals()
                )
            val value = FormatterUtils.formatWithDefaultCurrency(
                 it.totalWorthInEur.formatTwoDecimals()
            )
            // All five strings are built before this switch, so only the view call runs on
            // mainDispatcher. If view is null, nothing is shown.
            withContext(mainDispatcher) {
                view?.showPerformanceFields(
                    performancePerDay,
                    performanceValuePerDay,
                    performance,
                    performanceValueTotal,
                    value
                )
            }
        }
    }
}
