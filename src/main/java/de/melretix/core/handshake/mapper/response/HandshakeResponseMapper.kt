/*
 * Converts a service HandshakeResponse into HandshakeResponseBm, passing most fields through as
 * they are and converting only the nested emergency-mode info into its business form.
 */
package de.melretix.core.handshake.mapper.response

import de.melretix.core.handshake.model.business.response.EmergencyModeResponseBm
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.handshake.model.business.response.HandshakeResponseBm
import de.melretix.core.handshake.model.service.response.EmergencyModeResponse
import de.melretix.core.handshake.model.service.response.HandshakeResponse
import de.melretix.core.utilities.Transform

class HandshakeResponseMapper: Transform<HandshakeResponse, HandshakeResponseBm> {

    /**
     * Does the same name matching as EmergencyModeResponseMapper: case-insensitive against
     * modeName, with unknown names dropped. It has no null check, because it is only called with
     * non-null info.
     */
    private fun mapEmergencyModeResponse(emergencyModeResponse: EmergencyModeResponse): EmergencyModeResponseBm {
        return EmergencyModeResponseBm(
            emergencyModes = emergencyModeResponse.emergencyModes.mapNotNull { toggle ->
                EmergencyModeToggle.values().find { toggle.equals(it.modeName, true) }
            },
            version = emergencyModeResponse.version,
            forceLogout = emergencyModeResponse.forceLogout
        )
    }

    /**
     * Never throws on null: a null input yields a HandshakeResponseBm whose fields are all null,
     * which DefaultHandshakeInteractor then treats as having no error code.
     */
    override fun transform(input: HandshakeResponse?): HandshakeResponseBm {
        return HandshakeResponseBm(
            errorCode = input?.errorCode,
            displayMessage = input?.displayMessage,
            configDataMap = input?.configDataMap,
            marketDataFees = input?.marketDataFees,
            stickyData = input?.stickyData,
            configurationBundleVersion = input?.configurationBundleVersion,
            featureToggles = input?.featureToggles,
            indices = input?.indices,
            emergencyModeInfo = input?.emergencyModeInfo?.let { emergencyModesInfo -> mapEmergencyModeResponse(emergencyModesInfo) }
        )
    }
}
