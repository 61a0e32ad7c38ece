/*
 * Describes a signature-verification call whose four fields Gson writes under the numeric keys "1"
 * to "4" rather than their property names. The base-request overrides supply the topic the call is
 * sent to and make the reply decode as EsbCnsVerifySignatureResponse, so renaming either breaks
 * routing or parsing.
 */
package de.melretix.module.verifysignature.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

/**
 *  Request parameters to verify a signature.
 */
data class EsbCnsVerifySignatureRequest(

    /**
     * Source business line.
     */
    @SerializedName("1")
    val businessLine: String,

    /**
     * Application instance id.
     */
    @SerializedName("2")
    val appInstanceId: String,

    @SerializedName("3")
    val fingerprint: String,

    @SerializedName("4")
    val creationDate: String
)   : CBBaseRequest() {

    /**
     * Response class EsbCnsVerifySignatureResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbCnsVerifySignatureResponse::class.java
    }

    /**
     * Topic name de/melretix/mobile/mw/v2/cns/VerifySignature.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/VerifySignature"
    }
}
