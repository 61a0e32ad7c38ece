package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.UserType
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Equality and copy() cover every field. The tan, service mode, notification token and both public
 * keys may be null, while bindingPurposes must be given but may be empty.
 */
data class RegisterDeviceRequestBm(
    override val customerNumber: String,
    val appIdentifier: AppType,
    val uniqueDeviceId: String,
    val userType: UserType,
    val businessLine: BusinessLine,
    val deviceName: String,
    val deviceBrand: String,
    val appVersion: String,
    val osVersion: String,
    val tan: String?,
    val serviceOperationMode: CBServiceOperationMode?,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>,
    val notificationToken: String?,
    val publicKeyAuthLevel1: String?,
    val publicKeyAuthLevel9: String?
) : BaseRequestBm
