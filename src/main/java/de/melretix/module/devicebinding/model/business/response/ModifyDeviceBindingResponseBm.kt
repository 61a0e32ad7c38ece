/*
 * Reports whether a device binding change succeeded, as a single non-null flag.
 */
package de.melretix.module.devicebinding.model.business.response

data class ModifyDeviceBindingResponseBm(
    val success: Boolean
)
