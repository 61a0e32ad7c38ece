/*
 * Holds one device binding as a data class: app instance, device and customer ids, app and device
 * details as strings, typed app, user and business-line values, and the binding purposes.
 */
package de.melretix.module.devicebinding.model.business.response

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.UserType
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose

/**
 * Every one of the fifteen properties is required except registeredOn, which may be null;
 * bindingPurposes reuses the service request purpose type.
 */
data class DeviceBinding(
    val appInstanceId: String,
    val appType: AppType,
    val deviceId: String,
    val appUserType: UserType,
    val businessLine: BusinessLine,
    val deviceName: String,
    val appVersion: String,
    val deviceBrand: String,
    val deviceCategory: String,
    val deviceModel: String,
    val deviceLanguage: String,
    val osVersion: String,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>,
    val customerId: String,
    val registeredOn: String?
)
