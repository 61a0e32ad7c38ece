/*
 * Carries the app instance id returned for a device registration; the id may be null.
 */
package de.melretix.module.devicebinding.model.business.response

data class RegisterDeviceResponseBm(
    val appInstanceId: String?
)
