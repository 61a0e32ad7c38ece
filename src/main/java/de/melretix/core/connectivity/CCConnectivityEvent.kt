/*
 * Event-bus event carrying a connectivity flag in its bundle, tagged with this class name as
 * sender.
 */
package de.melretix.core.connectivity

import android.os.Bundle

import de.melretix.core.eventbus.events.CCBaseEvent

class CCConnectivityEvent(arguments: Bundle?) : CCBaseEvent() {
    init {
        bundle = arguments
        sender = TAG
    }

    val isConnected: Boolean
        get() = bundle?.getBoolean("connected") ?: false

    companion object {
        private val TAG = CCConnectivityEvent::class.java.simpleName
    }
}
