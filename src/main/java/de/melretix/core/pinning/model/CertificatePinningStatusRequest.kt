/*
 * Request that carries the list of pinning reports under key "1", is addressed by a fixed topic
 * name, and pairs with CertificatePinningStatusResponse as its response type.
 */
package de.melretix.core.pinning.model

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

data class CertificatePinningStatusRequest(

    @SerializedName("1")
    val certificatePinningStatusList: List<CertificatePinningStatus>
) : CBBaseRequest() {
    override fun getTopicName(): String = "de/melretix/hs/v2/certificatepiningstatus"

    override fun getResponseClass(): Class<out CBBaseResponse> = CertificatePinningStatusResponse::class.java
}
