/*
 * Keeps a process-wide connected flag written by ConnectivityObserver and answers connectivity
 * queries. From Android N on it returns that flag; on older versions it asks the system directly.
 */
package de.melretix.core.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

import de.melretix.core.utilities.ApplicationContextHolder

class CCNetworkUtil {
    companion object {
        private const val invalidValue = -100

        /**
         * Volatile, so a write from one thread is seen by reads on other threads.
         */
        @Volatile
        private var connected = false

        val isConnected: Boolean
            get() = connected

        /**
         * From Android N on this returns [isConnected] (this property is set and updated from [ConnectivityObserver]),
         * below it the [ConnectivityManager] is queried directly.
         */
        @JvmStatic
        fun checkNetworkConnected(): Boolean {
            val isInternetAvailable: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Stays false until a callback has reported an available network, since the flag
                // starts out false.
                return isConnected
            } else {
                val connectivityManager =
                    ApplicationContextHolder.context.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                // A null active network counts as offline, while connecting counts as connected.
                isInternetAvailable = connectivityManager.activeNetworkInfo.let { networkInfo: NetworkInfo? ->
                    networkInfo != null && networkInfo.isConnectedOrConnecting
                }
            }
            return isInternetAvailable
        }

        fun setConnectedState(connected: Boolean) {
            this.connected = connected
        }
    }
}
