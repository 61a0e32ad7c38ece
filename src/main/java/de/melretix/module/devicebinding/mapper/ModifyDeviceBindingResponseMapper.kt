/*
 * Maps the service reply for a binding change to a business result that holds only a success flag.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm
import de.melretix.module.devicebinding.model.service.response.EsbCnsModifyDeviceBindingResponse

/**
 * Mapper implementation to map EsbCnsModifyDeviceBindingResponse  to ModifyDeviceBindingResponseBm
 */
class ModifyDeviceBindingResponseMapper : Transform<EsbCnsModifyDeviceBindingResponse, ModifyDeviceBindingResponseBm> {
    override fun transform(response: EsbCnsModifyDeviceBindingResponse?): ModifyDeviceBindingResponseBm {
        // Unlike the request mappers, this does not reject null input: a null response and a null
        // success flag both give false.
        return ModifyDeviceBindingResponseBm(success = response?.success ?: false)
    }
}
