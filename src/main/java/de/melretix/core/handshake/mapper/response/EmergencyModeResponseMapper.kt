/*
 * Converts the service emergency-mode response into its business model, turning mode names into
 * EmergencyModeToggle values.
 */
package de.melretix.core.handshake.mapper.response

import de.melretix.core.handshake.model.business.response.EmergencyModeResponseBm
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.handshake.model.service.response.EmergencyModeResponse
import de.melretix.core.utilities.Transform

class EmergencyModeResponseMapper : Transform<EmergencyModeResponse, EmergencyModeResponseBm> {

    override fun transform(input: EmergencyModeResponse?): EmergencyModeResponseBm {
        // A null input throws IllegalArgumentException.
        requireNotNull(input) { "EmergencyModeResponse cannot be null" }
        return EmergencyModeResponseBm(
            emergencyModes = input.emergencyModes.mapNotNull { toggle ->
                EmergencyModeToggle.values().find { it.modeName.equals(toggle, true) }
            },
            version = input.version,
            forceLogout = input.forceLogout
        )
    }
}
