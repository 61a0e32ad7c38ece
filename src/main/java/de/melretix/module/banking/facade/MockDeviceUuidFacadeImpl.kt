/*
 * Stands in for the device UUID facade without any network access: generateDeviceUuid ignores its
 * request and never calls the callback, so a caller waiting for success or error gets neither.
 */
package de.melretix.module.banking.facade

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.banking.model.business.request.GenerateDeviceUuidRequestBm
import de.melretix.module.banking.model.business.response.GenerateDeviceUuidResponseBm

/**
 * Mock Implementation for device UUID related functionalities.
 */
internal class MockDeviceUuidFacadeImpl : DeviceUuidFacade {

  override fun generateDeviceUuid(
    requestBm: GenerateDeviceUuidRequestBm,
    callback: RequestCallback<GenerateDeviceUuidResponseBm, ErrorResponseBm>
  ) {
    // Intentionally does nothing.
  }

}
