/*
 * Builds the service request for removing device bindings from its business model. The business
 * line is sent by its value, the other scalar fields are copied, and each purpose is wrapped for
 * the service.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsUnRegisterDeviceRequest

/**
 * Mapper implementation to map UnregisterDeviceRequestBm to EsbCnsUnRegisterDeviceRequest
 */
class UnRegisterDeviceRequestMapper :
    Transform<UnregisterDeviceRequestBm, EsbCnsUnRegisterDeviceRequest> {
    override fun transform(bm: UnregisterDeviceRequestBm?): EsbCnsUnRegisterDeviceRequest {
        // This throws a plain Exception, not the IllegalArgumentException of the register response
        // mapper, so callers that catch only one of these types miss the other.
        if(bm==null) throw Exception("Can not map null UnregisterDeviceRequestBm")

        // Each purpose is wrapped in its own EsbCnsPurpose, in the same order.
        return EsbCnsUnRegisterDeviceRequest(
            businessLine = bm.businessLine.value,
            appInstanceId = bm.appInstanceId,
            serviceOperationMode = bm.serviceOperationMode,
            tan = bm.tan,
            purposes = bm.purposes.map { EsbCnsPurpose(it) }
        )
    }
}
