/*
 * Maps a modify-authorisation reply to a success flag and treats a missing success value as false.
 * A null reply throws IllegalArgumentException instead of yielding false.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.response.ModifyDeviceAuthResponseBm
import de.melretix.module.tpp.model.service.response.EsbModifyDeviceAuthResponse

class ModifyDeviceAuthResponseMapper : Transform<EsbModifyDeviceAuthResponse, ModifyDeviceAuthResponseBm> {
    override fun transform(response: EsbModifyDeviceAuthResponse?): ModifyDeviceAuthResponseBm =
            response?.let {
                ModifyDeviceAuthResponseBm(
                        success = it.success ?: false
                )
            } ?: throw IllegalArgumentException("EsbModifyDeviceAuthResponse cannot be null.")
}
