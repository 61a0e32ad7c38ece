/*
 * Copies only the device token from the business request into the service request for the
 * authorisation list. A null request throws IllegalArgumentException, which TppLoginService
 * catches and turns into an error callback.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.service.request.EsbGetDeviceAuthListRequest

class GetDeviceAuthListRequestMapper : Transform<GetDeviceAuthListRequestBm, EsbGetDeviceAuthListRequest> {
    override fun transform(bm: GetDeviceAuthListRequestBm?): EsbGetDeviceAuthListRequest =
            bm?.let {
                EsbGetDeviceAuthListRequest(
                        deviceToken = it.deviceToken
                )
            } ?: throw IllegalArgumentException("GetDeviceAuthRequestBm can't be null")
}
