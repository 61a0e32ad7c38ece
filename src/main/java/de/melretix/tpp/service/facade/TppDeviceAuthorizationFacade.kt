/*
 * Declares a single suspending call that sends a device authorization change and returns the
 * response wrapped in ResultData, so it must be called from a coroutine or another suspend
 * function.
 */
package de.melretix.tpp.service.facade

import de.melretix.core.network.ResultData
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.business.response.ModifyDeviceAuthResponseBm

interface TppDeviceAuthorizationFacade {
    suspend fun modifyDeviceAuthorization(request: ModifyDeviceAuthRequestBm): ResultData<ModifyDeviceAuthResponseBm>
}
