package de.melretix.module.banking.facade

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.banking.model.business.request.GenerateDeviceUuidRequestBm
import de.melretix.module.banking.model.business.response.GenerateDeviceUuidResponseBm

/**
 * This Facade is responsible for Generating Device UUID.
 */
interface DeviceUuidFacade {
  /**
   * Will send a request to generate new Device UUID.
   *
   * @param requestBm the request object
   * @param callback the callback informed on success or error
   */
  fun generateDeviceUuid(
    requestBm: GenerateDeviceUuidRequestBm,
    callback: RequestCallback<GenerateDeviceUuidResponseBm, ErrorResponseBm>
  )

  /**
   * Both patterns produce the same timestamp up to the offset. Z writes the offset without a
   * colon, such as +0100. XXX writes it with a colon, such as +01:00, and writes UTC as Z.
   */
  companion object {
    /**
     * Date formats for the device UUID expiry date.
     */
    const val DEVICE_UUID_EXPIRY_DATE_FORMAT_U24 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    const val DEVICE_UUID_EXPIRY_DATE_FORMAT_A24 = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
  }

}
