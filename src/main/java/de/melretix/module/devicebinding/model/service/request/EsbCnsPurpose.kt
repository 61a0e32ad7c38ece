package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * Purpose of a Device Binding
 *
 * @param bindingPurpose   [EsbCnsBindingPurpose] for which device binding purpose is intended.
 */
data class EsbCnsPurpose(
    @SerializedName("1")
    val bindingPurpose: EsbCnsBindingPurpose
)
