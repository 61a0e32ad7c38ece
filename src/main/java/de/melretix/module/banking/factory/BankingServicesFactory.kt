/*
 * Serves the device UUID facade: one lazily built real instance, or a new mock instance on each
 * read while DEVICE_UUID mocking is enabled.
 */
package de.melretix.module.banking.factory

import de.melretix.core.MockFunction
import de.melretix.core.isMockFunctionEnabled
import de.melretix.module.banking.facade.DeviceUuidFacade
import de.melretix.module.banking.facade.DeviceUuidFacadeImpl
import de.melretix.module.banking.facade.MockDeviceUuidFacadeImpl

object BankingServicesFactory {

    private val deviceUuidFacadeImpl : DeviceUuidFacade by lazy {
        DeviceUuidFacadeImpl()
    }
    val deviceUuidFacade: DeviceUuidFacade
        get() = if(MockFunction.DEVICE_UUID.isMockFunctionEnabled()) {
            MockDeviceUuidFacadeImpl()
        } else deviceUuidFacadeImpl
}
