package de.melretix.module.tpp.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.tpp.model.business.DeviceAuthStatusBm

/**
 * Request id and status are mutable, so equals and hashCode follow their current values.
 */
data class ModifyDeviceAuthRequestBm(
    override val customerNumber: String?,
    val deviceToken: String,
    var deviceAuthRequestId: Long,
    var deviceAuthStatus: DeviceAuthStatusBm
) : BaseRequestBm
