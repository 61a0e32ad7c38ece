/*
 * Pairs a binding purpose with a device binding status, one entry per purpose in a list request.
 */
package de.melretix.module.devicebinding.model

import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus

data class DeviceBindingPurposeBm(
    val bindingPurpose: EsbCnsBindingPurpose,
    val deviceBindingStatus: EsbCnsDeviceBindingStatus
)
