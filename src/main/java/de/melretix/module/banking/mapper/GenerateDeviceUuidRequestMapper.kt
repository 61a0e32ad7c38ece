/*
 * The guards run in order, so the first one that fails decides the IllegalArgumentException
 * message.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.request.GenerateDeviceUuidRequestBm
import de.melretix.module.banking.model.service.request.GenerateDeviceUuidRequest

/**
 * [GenerateDeviceUuidRequestMapper] transforms [GenerateDeviceUuidRequestBm] to [GenerateDeviceUuidRequest]
 * and applies necessary validation checks
 */
class GenerateDeviceUuidRequestMapper :
    Transform<GenerateDeviceUuidRequestBm, GenerateDeviceUuidRequest> {

    override fun transform(bm: GenerateDeviceUuidRequestBm?): GenerateDeviceUuidRequest {

        requireNotNull(bm) { "GenerateDeviceUuidRequestBm cannot be null" }

        // After this check the token is known to be non-null, which lets the blank check and the
        // constructor use it directly.
        requireNotNull(bm.deviceToken) { "Device Token cannot be null" }

        // Catches what the null check lets through: both "" and "   " fail here with the
        // empty-token message.
        require(bm.deviceToken.isNotBlank()) { "Device Token cannot be empty" }

        return GenerateDeviceUuidRequest(bm.deviceToken)
    }
}
