package de.melretix.core.handshake.api

import de.melretix.core.session.appstate.AppStateObserver

/**
 * API that checks if a global emergency mode update has to be performed
 * and notifies its listeners about it.
 *
 */
interface EmergencyModeInteractor : AppStateObserver {
    /**
     * Start checking if a emergency update is available
     */
    fun subscribe()

    /**
     * Adds an [EmergencyModeUpdateListener] to be notified when
     * an emergency mode update is available
     */
    fun addListener(listener: EmergencyModeUpdateListener)

    /**
     * Removes an [EmergencyModeUpdateListener]
     */
    fun removeListener(listener: EmergencyModeUpdateListener)
}
