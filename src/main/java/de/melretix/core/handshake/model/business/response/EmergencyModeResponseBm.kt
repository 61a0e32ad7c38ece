/*
 * Groups a list of emergency mode toggles with an integer version and a forced-logout flag.
 */
package de.melretix.core.handshake.model.business.response

data class EmergencyModeResponseBm(
    val emergencyModes: List<EmergencyModeToggle>, val version: Int, val forceLogout: Boolean
)
