package de.melretix.wear.watchlist

import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.PutDataRequest
import de.eltatro.network.base.CBConnectionState
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CBWLAppWidgetEvent
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.connection.CBNetworkConnector
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.ConnectionFactory
import de.melretix.shared.CBWearWatchlistModel
import de.melretix.wear.CBWearUtils
import de.melretix.wear.mappers.WatchlistWearResponseMapper
import de.melretix.wear.transport.CBWearableConnector
import de.melretix.wear.transport.CBWearableConnectorImpl
import de.melretix.wlvp.base.domain.models.events.CBWatchlistError
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompact
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Watchlist handler class for WATCH
 */
class CBWatchlistForWear : CoroutineScope {

    companion object {}

    /**
     * Launched coroutines run on IO; the wearable sends and error reporting are switched to Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO
    private val mediator: CBWatchlistMediator
    private val networkConnector: CBNetworkConnector
    /**
     * Set when a fetch had to wait for the network; onEventMainThread reads it to resume that
     * fetch.
     */
    private var fetchPending: Boolean = false

    /**
     * registers this service class as event bus subscriber
     */
    init {
        mediator = CBWatchlistMediatorImpl
        networkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.getStoredConfig())

        // Registered at construction, so connection-state events arrive from then on.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    /**
     * EventBus subscriber method
     * sends an error message to the wear
     * if we are not connected currently, try to establish the connection and then send the message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private fun handleServiceError() {
        val wearableConnector: CBWearableConnector = CBWearableConnectorImpl.getInstance()
        CCLogger.verboseTagged("CBWatchlistListenerService", "CBWearableConnector: ${wearableConnector.isConnected}")

        if (wearableConnector.isConnected == false) {
            // The callback is set before connect() so the result is not missed; the error is sent
            // only if connecting succeeds.
            wearableConnector.setConnectionCallback { connected ->
                sendErrorOnConnect(wearableConnector, connected)
            }
            wearableConnector.connect()
        } else {
            wearableConnector.sendMessage("/service_error", "No Data", null)
        }
    }

    private fun sendErrorOnConnect(wearableConnector: CBWearableConnector, connected: Boolean) {
        wearableConnector.setConnectionCallback { }
        if (connected) wearableConnector.sendMessage("/service_error", "No Data", null)
    }

    /**
     * Sending a Data Object to the wear client
     * @param event event holding the watchlist data
     */
    private fun sendWidgetEvent(event: CBWLAppWidgetEvent) {

        // The request is built before the connection check so both paths send the same request.
        val dataItemRequest = buildPutDataRequest(event)

        // connect first if needed
        val wearableConnector: CBWearableConnector =
            CBWearableConnectorImpl.getInstance()
        if (wearableConnector.isConnected == false) {
            wearableConnector.setConnectionCallback { connected ->
                sendRequestOnConnect(wearableConnector, dataItemRequest, connected)
            }
            wearableConnector.connect()
        } else {
            // A null request means the event carried no data, so the watch gets the service error
            // instead.
            if(dataItemRequest != null) wearableConnector.sendData(dataItemRequest, null) else
                wearableConnector.sendMessage("/service_error", "No Data", null)
        }
    }

    private fun sendRequestOnConnect(
        wearableConnector: CBWearableConnector,
        dataItemRequest: PutDataRequest?,
        connected: Boolean
    ) {
        wearableConnector.setConnectionCallback { }
        if (connected) {
            if (dataItemRequest != null) wearableConnector.sendData(dataItemRequest, null) else
                wearableConnector.sendMessage("/service_error", "No Data", null)
        }
    }

    /**
     * Building a Put data request with processed data model.
     * @param appWidgetEvent - event holding the watchlist data
     * @return the request for the WATCH app, or null if the event carries no data
     */
    private fun buildPutDataRequest(appWidgetEvent: CBWLAppWidgetEvent): PutDataRequest? {
        // The "no_data" marker yields null, which the caller turns into a service error.
        if (appWidgetEvent.getResponse<Any?>() == "no_data") return null

        // A null response reaches the mapper, which throws IllegalArgumentException.
        val watchlistFromTablet = appWidgetEvent.getResponse<CBWLCompact?>()
        val dataResponse: CBWearWatchlistModel =
            WatchlistWearResponseMapper().transform(
                watchlistFromTablet
            )
        // On IOException the error is logged and the request is still built, with an empty byte
        // array under "watchlist_model".
        val byteArray = try {
            CBWearUtils.serialize(dataResponse)

        } catch (e: IOException) {
            CCLogger.error("CBWatchlistListenerService", "Exception at processData:", e)
            null
        }
        var putDataRequestMap = PutDataMapRequest.create("/watchlist").run {
            dataMap.putByteArray("watchlist_model", byteArray ?: ByteArray(0))
            asPutDataRequest()
        }
        return putDataRequestMap
    }

    /**
     * tries to establish the network connection and after this fetches the data
     */
    fun fetchWatchlistData() {
        launch {
            //try to Connect to internet and then fetch data
            if (networkConnector.isConnected() == false) {
                // When offline, the fetch is deferred: the CONNECTED event calls this method again
                // while the flag is set.
                fetchPending = true
                networkConnector.connect()
            } else {
                // Cleared so that a later CONNECTED event does not trigger a second fetch.
                fetchPending = false
                // This blocking call runs on the IO dispatcher. Only CBWatchlistError is caught
                // here.
                try {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    val event = mediator.fetchAppWidgetEvent(-1)

                    // Switched to Main, the same thread the event-bus error handler uses.
                    withContext(Dispatchers.Main) {
                        sendWidgetEvent(event)
                    }
                } catch (exception: CBWatchlistError) {
                    withContext(Dispatchers.Main) {
                        handleServiceError()
                    }
                }
            }
        }
    }

    /**
     * connection state holder, if we got connected and we have to fetch some data, then fetch it
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(state: CBConnectionState) {
        CCLogger.verboseTagged("CBWatchlistListenerService", "CBConnectionStateHolder: ${state.connectionState}")
        // Only a deferred fetch is resumed, so other connection states and unrequested connects
        // are ignored.
        if (state == CBConnectionState.CONNECTED && fetchPending) {
            fetchWatchlistData()
        }
    }

}
