package de.melretix.module.tpp.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.tpp.model.business.DeviceAuthStatusBm

/**
 * Request id and status are mutable, so equals and hashCode follow their current values.
 * appIdentifier names the app that asks.
 */
data class ModifyDeviceAuthRequestBm(
    override val customerNumber: String? = null,
    val deviceToken: String,
    var deviceAuthRequestId: Long,
    var deviceAuthStatus: DeviceAuthStatusBm,
    val appIdentifier: String? = null
) : BaseRequestBm
