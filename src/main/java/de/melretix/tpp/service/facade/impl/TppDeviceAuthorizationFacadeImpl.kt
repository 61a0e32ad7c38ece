/*
 * Turns the callback-style TppLoginService call that changes a device's authorization into a
 * suspend function returning ResultData, with awaitResult joining the two.
 */
package de.melretix.tpp.service.facade.impl

import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.tpp.TppLoginService
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.business.response.ModifyDeviceAuthResponseBm
import de.melretix.tpp.service.facade.TppDeviceAuthorizationFacade

/**
 * Facade specific for modifying the device authorization.
 */
internal class TppDeviceAuthorizationFacadeImpl : TppDeviceAuthorizationFacade {

    /**
     * Built with the facade, so each instance from
     * TppServiceFactory.createDeviceAuthorizationFacade holds its own service.
     */
    private val loginService = TppLoginService()
    override suspend fun modifyDeviceAuthorization(
        request: ModifyDeviceAuthRequestBm
    ) : ResultData<ModifyDeviceAuthResponseBm> {
        // The callback's type arguments set the success and error bodies that awaitResult turns
        // into the returned ResultData.
        return awaitResult { callback: RequestCallback<ModifyDeviceAuthResponseBm, ErrorResponseBm> ->
            loginService.sendModifyDeviceAuthRequest(request, callback)
        }
    }

}
