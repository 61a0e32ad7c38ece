/*
 * Turns connectivity changes into CCConnectivityEvents on the event bus and mirrors each one into
 * CCNetworkUtil's shared flag. On Android N and later it uses a default-network callback built in
 * init; below N it uses a broadcast receiver that reads the active network. Call register() and
 * later unregister() on the same instance so the same callback or receiver is removed.
 */
package de.melretix.core.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi

import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.logging.CCLogger

class ConnectivityObserver @JvmOverloads constructor(private val context: Context) {
    private val eventBus: CCEventBus = CCEventBusWrapperImpl.getInstance()
    private val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    /**
     * Only assigned on Android N and later, and register and unregister touch it only on those
     * versions, so it is never read uninitialized.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    publishConnectionState(true)
                    CCNetworkUtil.setConnectedState(true)
                }

                // Reports offline as soon as the tracked network is lost.
                override fun onLost(network: Network) {
                    super.onLost(network)
                    publishConnectionState(false)
                    CCNetworkUtil.setConnectedState(false)
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Ignores any broadcast other than the connectivity action, including a null intent.
            if (ConnectivityManager.CONNECTIVITY_ACTION != action) return

            val connectivityManager = getConnectivityManager()
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                publishConnectionState(true)
                CCNetworkUtil.setConnectedState(true)
            } else {
                publishConnectionState(false)
                CCNetworkUtil.setConnectedState(false)
            }
        }
    }

    private fun getConnectivityManager(): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun publishConnectionState(isConnected: Boolean) {
        val bundle = Bundle()
        // Uses the same "connected" key that CCConnectivityEvent.isConnected reads, so the two
        // must change together.
        bundle.putBoolean(PUBLISH_EVENT_KEY_VALUE, isConnected)
        eventBus.postEvent(CCConnectivityEvent(bundle))
    }

    fun register() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Registered on the application context so the receiver is not tied to a shorter-lived
            // context.
            context.applicationContext.registerReceiver(broadCastReceiver, intentFilter)
        } else {
            val connectivityManager = getConnectivityManager()
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }
    }

    fun unregister() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.applicationContext.unregisterReceiver(broadCastReceiver)
        } else {
            // Unregistering a callback that was never registered throws, so the error is logged
            // and swallowed here.
            try {
                val connectivityManager = getConnectivityManager()
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
                CCLogger.warnWithThrowable("ConnectivityObserver", "Error on unregistering network callback", e)
            }
        }
    }

    private companion object {
        private const val PUBLISH_EVENT_KEY_VALUE = "connected"
    }
}
