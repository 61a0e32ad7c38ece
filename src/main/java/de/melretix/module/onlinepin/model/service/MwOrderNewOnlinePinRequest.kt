/*
 * Asks the server to order a new online PIN. The fields are sent under numeric keys, and the two
 * overrides pair the request with its reply class and its topic.
 */
package de.melretix.module.onlinepin.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode

data class MwOrderNewOnlinePinRequest(
    @SerializedName("1") val serviceOperationMode: CBServiceOperationMode,
    @SerializedName("2") val tan: String?,
    @SerializedName("3") val txId: String?
) :
    CBBaseRequest() {
    /**
     * Pairs this request with MwOrderNewOnlinePinResponse as the type of its reply.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MwOrderNewOnlinePinResponse::class.java

    /**
     * Returns the fixed topic path for the new-PIN order.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/base/OrderNewOnlinePin"
}
