/*
 * Declares replacing emergency-mode toggles as a set and querying them one at a time.
 */
package de.melretix.core.toggles

import de.melretix.core.handshake.model.business.response.EmergencyModeToggle

interface EmergencyModeConfiguration {

    fun isEnabled(toggleId: EmergencyModeToggle): Boolean

    fun setToggles(toggleIds: List<EmergencyModeToggle>)
}
