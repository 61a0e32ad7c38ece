/*
 * Describes a request that sets an authorization status on one device-auth entry, picked by device
 * token and request id. It names the ModifyDeviceAuth topic and the class its reply maps to.
 */
package de.melretix.module.tpp.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.tpp.model.service.MwDeviceAuthStatus
import de.melretix.module.tpp.model.service.response.EsbModifyDeviceAuthResponse

/**
 * Gson writes the three fields under the keys "1", "2" and "3". The request id is a Long, so it
 * keeps 64-bit values.
 */
data class EsbModifyDeviceAuthRequest(
    @SerializedName("1") val deviceToken: String,
    @SerializedName("2") val deviceAuthRequestId: Long,
    @SerializedName("3") val deviceAuthStatus: MwDeviceAuthStatus
) : CBBaseRequest() {

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/ModifyDeviceAuth"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbModifyDeviceAuthResponse::class.java
    }

}
