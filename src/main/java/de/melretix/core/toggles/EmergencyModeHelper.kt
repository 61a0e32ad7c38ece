/*
 * Answers whether an emergency-mode toggle is on by asking the EmergencyModeConfiguration held by
 * the given Configuration.
 */
package de.melretix.core.toggles

import de.melretix.core.configuration.Configuration
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle

object EmergencyModeHelper {
    fun isEnabled(
        configuration: Configuration,
        toggle: EmergencyModeToggle,
    ): Boolean =
        configuration.emergencyModeConfiguration.isEnabled(toggle)
}
