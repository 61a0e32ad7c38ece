/*
 * Builds a request with one nullable id, which Gson writes under the key "1". Its two overrides
 * give the base request class a fixed topic path and the response class that the reply maps to.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.EsbUdpListResponse

/**
 * Request used to get the UDP list
 */
data class EsbUdpListRequest(
    @SerializedName("1") val id: String?
) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/kyc/GetUDPList"
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbUdpListResponse::class.java
    }

}
