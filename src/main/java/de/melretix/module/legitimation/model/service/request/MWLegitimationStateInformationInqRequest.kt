/*
 * Request for the legitimation state inquiry, carrying one topic string that Gson writes under the
 * JSON key "0".
 */
package de.melretix.module.legitimation.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.legitimation.model.service.response.MWLegitimationStateInformationInqResponse

data class MWLegitimationStateInformationInqRequest(
        @SerializedName("0")
        val topic: String
) : CBBaseRequest() {
    /**
     * Pairs this request with MWLegitimationStateInformationInqResponse as its response type, next
     * to a fixed topic name.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWLegitimationStateInformationInqResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/LegitimationStateInformationInq"
}
