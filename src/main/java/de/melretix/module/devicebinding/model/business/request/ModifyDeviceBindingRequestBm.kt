package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Only business line and app instance ID are required. Every other field defaults to null, and
 * customer number may be null, unlike in the list request.
 */
data class ModifyDeviceBindingRequestBm(
    override val customerNumber: String?,
    val businessLine: BusinessLine,
    val appInstanceId: String,
    val deviceName: String? = null,
    val appVersion: String? = null,
    val publicKeyAuthLevel1: String? = null,
    val publicKeyAuthLevel9: String? = null,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>? = null,
    val notificationToken: String? = null,
    val serviceOperationMode: CBServiceOperationMode? = null,
    val tan: String? = null
) : BaseRequestBm
