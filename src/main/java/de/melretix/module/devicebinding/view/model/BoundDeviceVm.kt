/*
 * Holds one bound device's name, brand and OS version, who registered it and when, and its app
 * instance, customer and business line; Serializable for Java serialization.
 */
package de.melretix.module.devicebinding.view.model

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine

import java.io.Serializable

data class BoundDeviceVm(
    val deviceName: String?,
    val deviceBrand: String?,
    val deviceOsVersion: String?,
    val registeredBy: AppType?,
    val registeredDate: String?,
    val registeredTime: String?,
    val isCurrentDevice: Boolean? = false,
    val appInstanceId: String,
    val customerId: String,
    val businessLine: BusinessLine
) : Serializable
