package de.melretix.module.devicebinding.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * @param success true if device unregistration is success
 */
data class EsbCnsUnRegisterDeviceResponse(
    @SerializedName("1")
    val success: Boolean
) : CBBaseResponse()
