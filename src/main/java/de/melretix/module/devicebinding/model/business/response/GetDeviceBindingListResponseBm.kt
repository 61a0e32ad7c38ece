/*
 * Wraps the DeviceBinding entries of one list response; the list itself is non-null but may be
 * empty.
 */
package de.melretix.module.devicebinding.model.business.response

data class GetDeviceBindingListResponseBm(
    val deviceBindings: List<DeviceBinding>
)
