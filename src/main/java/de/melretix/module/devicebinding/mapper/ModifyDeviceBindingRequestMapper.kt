/*
 * Builds the service request for changing an existing device binding from its business model,
 * passing every field through unchanged; a null model throws.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsModifyDeviceBindingRequest

/**
 * Mapper implementation to map ModifyDeviceBindingRequestBm  to EsbCnsModifyDeviceBindingRequest
 */
 class ModifyDeviceBindingRequestMapper :
    Transform<ModifyDeviceBindingRequestBm, EsbCnsModifyDeviceBindingRequest> {
    override fun transform(bm: ModifyDeviceBindingRequestBm?): EsbCnsModifyDeviceBindingRequest {
        return if (bm != null) {
            bm.run {
                // The arguments are positional, so their order must match the
                // EsbCnsModifyDeviceBindingRequest constructor; run lets the fields be read
                // without the bm prefix.
                EsbCnsModifyDeviceBindingRequest(
                    businessLine, appInstanceId, bindingPurposes, deviceName, appVersion,
                    publicKeyAuthLevel1, publicKeyAuthLevel9, notificationToken, serviceOperationMode, tan
                )
            }
        } else {
            throw Exception("Can not map null ModifyDeviceBindingRequestBm")
        }
    }
}
