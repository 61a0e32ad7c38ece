package de.melretix.core.handshake.api

/**
 * Listener that is notified when an EmergencyModeUpdate is available
 */
interface EmergencyModeUpdateListener {
    /**
     * The shown interactor passes the update's isForceLogout flag here.
     */
    fun onEmergencyModeChanged(emergencyMode: Boolean)
}
