/*
 * Request to activate a session TAN, with four nullable string fields that Gson writes under the
 * JSON keys "1" to "4". The fields are var, so callers can still set or change them after
 * construction.
 */
package de.melretix.module.legitimation.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanActivateResponse

class MWSessionTanActivateRequest(
        @SerializedName("1")
        var serviceOperationMode: String?,
        @SerializedName("2")
        var authorizationType: String?,
        @SerializedName("3")
        var validateOnly: String?,
        @SerializedName("4")
        var tan: String?
) : CBBaseRequest() {
    /**
     * Pairs this request with MWSessionTanActivateResponse as its expected reply type.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWSessionTanActivateResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/SessionTanActivate"
}
