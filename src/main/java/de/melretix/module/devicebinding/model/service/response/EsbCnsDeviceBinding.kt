package de.melretix.module.devicebinding.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.UserType
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose

/**
 * Device binding as returned in [EsbCnsGetDeviceBindingListResponse].
 *
 * @param appInstanceId unique App installation ID
 */
data class EsbCnsDeviceBinding(
    @SerializedName("1")
    val appInstanceId: String?,
    @SerializedName("2")
    val appType: AppType?,
    @SerializedName("3")
    val deviceId: String?,
    @SerializedName("4")
    val appUserType: UserType?,
    @SerializedName("5")
    val businessLine: BusinessLine?,
    @SerializedName("6")
    val deviceName: String?,
    @SerializedName("7")
    val appVersion: String?,
    @SerializedName("8")
    val deviceBrand: String?,
    @SerializedName("9")
    val deviceCategory: String?,
    @SerializedName("10")
    val deviceModel: String?,
    @SerializedName("11")
    val deviceLanguage: String?,
    @SerializedName("12")
    val osVersion: String?,
    @SerializedName("13")
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>?,
    @SerializedName("14")
    val customerId: String?,
    @SerializedName("15")
    val registeredOn: String?
)
