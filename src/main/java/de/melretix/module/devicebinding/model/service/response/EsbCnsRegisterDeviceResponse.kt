package de.melretix.module.devicebinding.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * @param appInstanceId unique App installation ID
 */
data class EsbCnsRegisterDeviceResponse(
    @SerializedName("1")
    val appInstanceId: String
) : CBBaseResponse()
