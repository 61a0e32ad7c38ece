package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Unlike registration, tan is required here. If serviceOperationMode is left at its default,
 * purposes must be passed by name.
 */
data class UnregisterDeviceRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val appInstanceId: String,
    val tan: String,
    val serviceOperationMode: CBServiceOperationMode? = null,
    val purposes: List<EsbCnsBindingPurpose>
) : BaseRequestBm
