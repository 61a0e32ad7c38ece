/*
 * Renders a home-screen widget from the presenter's callbacks into one RemoteViews that is pushed
 * to the widget ids after each change. onUpdate builds the presenter, attaches this provider as
 * its view, subscribes to connection state events and starts loading; the presenter then calls
 * back with rows, totals, an empty or offline message and the loading state. The fields are set
 * only in onUpdate, so every view callback relies on it having run first, and hiding the loading
 * indicator also ends the event subscription.
 */
package de.melretix.appwidget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import de.eltatro.network.base.CBConnectionState
import de.melretix.Melretix
import de.melretix.R
import de.melretix.appwidget.contract.WatchlistWidgetContract
import de.melretix.appwidget.presenter.WatchlistWidgetPresenter
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.ConnectionFactory
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompactItem
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home-screen widget of the local watchlist: total intraday performance, time of the update and
 * the securities. WatchlistWidgetPresenter loads them over the streaming connection; a tapped
 * security opens its snapshot in the app (extras "identifier" and "identifier_type", see
 * AppLinkUtils.isFromAppWidget).
 */
class WatchlistWidgetProvider : AppWidgetProvider(), WatchlistWidgetContract.View {

    /**
     * These lateinit fields are set in onUpdate; a callback that arrives before it throws on
     * access.
     */
    private lateinit var context: Context
    private lateinit var views: RemoteViews
    private lateinit var presenter: WatchlistWidgetPresenter
    private lateinit var appWidgetIds: IntArray

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The application context is kept because the views and intents are built after this call
        // returns.
        this.context = context.applicationContext
        this.appWidgetIds = appWidgetIds
        views = RemoteViews(context.packageName, R.layout.watchlist_widget)
        presenter = WatchlistWidgetPresenter(
            CBWatchlistMediatorImpl,
            ConnectionFactory.getConnector(ConnectionConfigHelper.getStoredConfig()),
            true,
            Dispatchers.IO,
            Dispatchers.Main
        )
        // Attached before start so the first callbacks already find a view.
        presenter.attachView(this)
        // Until the load ends, the CONNECTED or ERROR state of the connection reaches the presenter.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
        presenter.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(state: CBConnectionState) = presenter.onConnectionStateChanged(state)

    override fun setData(items: List<CBWLCompactItem>?) {
        // Clearing first keeps repeated setData calls from stacking rows; a null list leaves the
        // container empty.
        views.removeAllViews(R.id.watchlist_widget_items)
        items.orEmpty().forEachIndexed { index, item ->
            val row = RemoteViews(context.packageName, R.layout.watchlist_widget_item)
            row.setTextViewText(R.id.watchlist_widget_item_name, item.name)
            row.setTextViewText(
                R.id.watchlist_widget_item_price,
                if (item.hasPrice1()) FormatterUtils.formatFourDecimals(item.price1) + " " + item.currency.orEmpty() else "n.a."
            )
            row.setTextViewText(R.id.watchlist_widget_item_perf, FormatterUtils.formatSignedAmount(item.perfPercChange) + " %")
            val intent = Intent(context, Melretix::class.java)
                .putExtra("identifier", item.identifier)
                .putExtra("identifier_type", item.identifierType)
            row.setOnClickPendingIntent(
                R.id.watchlist_widget_item,
                PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            views.addView(R.id.watchlist_widget_items, row)
        }
        update()
    }

    override fun setTotalIntradayPerfAndUpdateTime(totalIntradayPerf: String?, date: String?, time: String?) {
        // A null performance leaves the total empty instead of showing a lone percent sign.
        views.setTextViewText(R.id.watchlist_widget_total_perf, totalIntradayPerf?.let { "$it %" }.orEmpty())
        views.setTextViewText(R.id.watchlist_widget_update_time, "$date $time")
        update()
    }

    override fun setEmptyView() = showMessage(R.string.cb_watchlist_error_empty_list)

    override fun showOfflineView() = showMessage(R.string.no_network_connection)

    override fun showLoadingView() {
        views.setViewVisibility(R.id.watchlist_widget_progress, View.VISIBLE)
        update()
    }

    override fun hideLoadingView() {
        views.setViewVisibility(R.id.watchlist_widget_progress, View.GONE)
        update()
        // Unsubscribing here stops forwarding connection states once loading is hidden, including
        // after an empty or offline message.
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
    }

    private fun showMessage(message: Int) {
        views.setViewVisibility(R.id.watchlist_widget_message, View.VISIBLE)
        views.setTextViewText(R.id.watchlist_widget_message, context.getString(message))
        // Messages end loading through hideLoadingView, so they also push the update and drop the
        // subscription.
        hideLoadingView()
    }

    private fun update() {
        // Pushes the same views to every id the last onUpdate received.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views)
    }
}
