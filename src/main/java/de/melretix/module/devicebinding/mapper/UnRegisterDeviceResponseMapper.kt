package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.devicebinding.model.service.response.EsbCnsUnRegisterDeviceResponse

/**
 * Mapper implementation to map  EsbCnsUnRegisterDeviceResponse to UnregisterDeviceResponseBm
 */
 class UnRegisterDeviceResponseMapper : Transform<EsbCnsUnRegisterDeviceResponse, UnregisterDeviceResponseBm> {
    override fun transform(response: EsbCnsUnRegisterDeviceResponse?): UnregisterDeviceResponseBm {
        // A null response, or a null success flag, is read as failure (false), as in the modify
        // mapper.
        return UnregisterDeviceResponseBm(
            status = response?.success ?: false
        )
    }
}
