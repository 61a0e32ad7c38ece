/*
 * Turns a business-layer request for listing device bindings into the service-layer request. The
 * business line, app instance id and device id are copied as they are, and the purposes list is
 * rebuilt. It keeps no state between calls.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsGetDeviceBindingListRequest

/**
 * Mapper implementation to map GetDeviceBindingListRequestBm to EsbCnsGetDeviceBindingListRequest
 */
 class GetDeviceBindingListRequestMapper :
    Transform<GetDeviceBindingListRequestBm, EsbCnsGetDeviceBindingListRequest> {
    override fun transform(bm: GetDeviceBindingListRequestBm?): EsbCnsGetDeviceBindingListRequest {
        return if (bm != null) {
            EsbCnsGetDeviceBindingListRequest(
                businessLine = bm.businessLine,
                appInstanceId = bm.appInstanceId,
                deviceId = bm.deviceId,
                purposes = bm.purposes.map {
                    // Each purpose becomes one service entry that carries its binding purpose and
                    // status, so the order and length of the list are kept.
                    EsbCnsDeviceBindingPurpose(
                        it.bindingPurpose, it.deviceBindingStatus
                    )
                }
            )
        } else {
            throw Exception("Can not map null GetDeviceBindingListRequestBm")
        }
    }
}
