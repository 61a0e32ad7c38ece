/*
 * Maps the service reply to a device registration into a business result that carries only the
 * returned app instance id.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.response.RegisterDeviceResponseBm
import de.melretix.module.devicebinding.model.service.response.EsbCnsRegisterDeviceResponse

/**
 * Mapper implementation to map EsbCnsRegisterDeviceResponse to   RegisterDeviceResponseBm
 */
class RegisterDeviceResponseMapper : Transform<EsbCnsRegisterDeviceResponse, RegisterDeviceResponseBm> {
    override fun transform(response: EsbCnsRegisterDeviceResponse?): RegisterDeviceResponseBm {
        // A null response fails here with IllegalArgumentException, and the smart cast then lets
        // response be read without null checks.
        requireNotNull(response) { "EsbCnsRegisterDeviceResponse can't be null" }
        return RegisterDeviceResponseBm(
            appInstanceId = response.appInstanceId
        )
    }
}
