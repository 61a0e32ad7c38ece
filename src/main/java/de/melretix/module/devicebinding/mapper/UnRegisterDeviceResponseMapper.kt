package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.devicebinding.model.service.response.EsbCnsUnRegisterDeviceResponse

/**
 * Mapper implementation to map  EsbCnsUnRegisterDeviceResponse to UnregisterDeviceResponseBm
 */
 class UnRegisterDeviceResponseMapper : Transform<EsbCnsUnRegisterDeviceResponse, UnregisterDeviceResponseBm> {
    override fun transform(response: EsbCnsUnRegisterDeviceResponse?): UnregisterDeviceResponseBm {
        // A null response, or a null success flag, is read as success (true). This is the opposite
        // of the modify mapper's default.
        return UnregisterDeviceResponseBm(
            status = response?.success ?: true
        )
    }
}
