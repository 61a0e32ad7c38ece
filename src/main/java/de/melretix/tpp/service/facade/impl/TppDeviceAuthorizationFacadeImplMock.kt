package de.melretix.tpp.service.facade.impl

import de.melretix.core.network.ResultData
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.business.response.ModifyDeviceAuthResponseBm
import de.melretix.tpp.service.facade.TppDeviceAuthorizationFacade

/**
 * Stub implementation of [TppDeviceAuthorizationFacade] used when device authorization is mocked.
 */
internal class TppDeviceAuthorizationFacadeImplMock : TppDeviceAuthorizationFacade {
    /**
     * TppServiceFactory returns this class only when isMockEnabled reports MODIFY_DEVICE_AUTH as
     * mocked.
     */
    override suspend fun modifyDeviceAuthorization(request: ModifyDeviceAuthRequestBm) : ResultData<ModifyDeviceAuthResponseBm> {
        TODO("Stub")
    }
}
