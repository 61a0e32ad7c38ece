/*
 * Checks the device UUID service response and copies its UUID and expiry into the business model.
 * It throws IllegalArgumentException on a null response or a blank value.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.GenerateDeviceUuidResponseBm
import de.melretix.module.banking.model.service.response.GenerateDeviceUuidResponse

class GenerateDeviceUuidResponseMapper :
    Transform<GenerateDeviceUuidResponse, GenerateDeviceUuidResponseBm> {
    override fun transform(response: GenerateDeviceUuidResponse?): GenerateDeviceUuidResponseBm {

        requireNotNull(response) { "GenerateDeviceUuidResponse cannot be null" }

        // Checked before the expiry, so when both are blank the UUID message is the one raised.
        require(response.deviceUuid.isNotBlank()) { "Device UUID cannot be empty" }

        require(response.expiryDate.isNotBlank()) { "Device UUID expiry cannot be empty" }

        return GenerateDeviceUuidResponseBm(response.deviceUuid, response.expiryDate)
    }
}
