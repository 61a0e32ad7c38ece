/*
 * Describes a request that carries one device token, names the middleware topic it is sent to, and
 * names the class its reply maps to.
 */
package de.melretix.module.tpp.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.tpp.model.service.response.EsbGetDeviceAuthListResponse

/**
 * With Gson, deviceToken is written under the JSON key "1" rather than under its property name.
 */
data class EsbGetDeviceAuthListRequest(
    @SerializedName("1") val deviceToken: String
) : CBBaseRequest() {

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/GetDeviceAuthList"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbGetDeviceAuthListResponse::class.java
    }

}
