/*
 * Holds the filters for listing a customer's device bindings in one business line.
 */
package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.DeviceBindingPurposeBm

/**
 * appInstanceId is declared in the body, so it reads deviceTag on each access and stays out of
 * equals, hashCode, copy and toString.
 */
data class GetDeviceBindingListRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val deviceTag: String?,
    val deviceId: String?,
    val purposes: List<DeviceBindingPurposeBm>
) : BaseRequestBm {
    /** The device tag names the app instance. */
    val appInstanceId: String? get() = deviceTag
}
