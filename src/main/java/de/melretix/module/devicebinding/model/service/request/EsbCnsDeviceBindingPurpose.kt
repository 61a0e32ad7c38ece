package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * Device binding purpose together with its binding status
 *
 * @param bindingPurpose           [EsbCnsBindingPurpose] for which the purpose is intended
 * @param deviceBindingStatus      [EsbCnsDeviceBindingStatus] device binding status
 */
data class EsbCnsDeviceBindingPurpose(
    @SerializedName("1")
    val bindingPurpose: EsbCnsBindingPurpose,
    @SerializedName("2")
    val deviceBindingStatus: EsbCnsDeviceBindingStatus
)
