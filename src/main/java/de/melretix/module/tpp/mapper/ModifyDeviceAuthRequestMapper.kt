/*
 * Builds the service request for changing a device authorisation from the business request. It
 * checks the token first, then maps the status by constant name.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.service.MwDeviceAuthStatus
import de.melretix.module.tpp.model.service.request.EsbModifyDeviceAuthRequest

class ModifyDeviceAuthRequestMapper : Transform<ModifyDeviceAuthRequestBm, EsbModifyDeviceAuthRequest> {

    override fun transform(bm: ModifyDeviceAuthRequestBm?): EsbModifyDeviceAuthRequest =
            bm?.let {
                // isBlank rejects whitespace-only tokens such as "  " as well as empty ones.
                if (it.deviceToken.isBlank()) {
                    throw IllegalArgumentException("deviceToken can't be empty")
                }

                EsbModifyDeviceAuthRequest(
                        deviceToken = it.deviceToken,
                        deviceAuthRequestId = it.deviceAuthRequestId,
                        deviceAuthStatus = MwDeviceAuthStatus.valueOf(it.deviceAuthStatus.name)
                )
            } ?: throw IllegalArgumentException("ModifyDeviceAuthRequestBm can't be null")

}
