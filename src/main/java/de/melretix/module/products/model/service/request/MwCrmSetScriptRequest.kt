/*
 * Request that sends script answers together with a lead source, a quote, a relation type, a
 * script definition and a script instance, each serialized under a numeric key "1" to "6" rather
 * than its property name.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwCrmSetScriptResponse

data class MwCrmSetScriptRequest(
    @SerializedName("1")
    val answers: List<EsbScriptAnswer>,
    @SerializedName("2")
    val leadSourceId: String,
    @SerializedName("3")
    val quoteObjId: String,
    @SerializedName("4")
    val relationType: EsbRelationType,
    @SerializedName("5")
    val scriptDefinitionObjId: String,
    @SerializedName("6")
    val scriptInstance: EsbScriptInstance,
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwCrmSetScriptResponse::class.java
    /**
     * Fixed topic path this request is addressed to under the v2 banking path.
     */
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/banking/CRMSetScript"
}
