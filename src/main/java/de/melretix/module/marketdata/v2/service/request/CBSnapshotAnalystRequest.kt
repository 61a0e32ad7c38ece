/*
 * Builds an analyst opinion request for one security, whose topic and response class tell the base
 * request how it is routed and how the reply is parsed.
 */
package de.melretix.module.marketdata.v2.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.service.response.snapshot.CBSnapshotAnalystResponse

class CBSnapshotAnalystRequest : CBBaseRequest() {

    /**
     * Sent under the key "1"; Gson's default settings omit it while it is null.
     */
    @SerializedName("1")
    var securityIsin: String? = null

    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/AnalystOpinionRequest"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        CBSnapshotAnalystResponse::class.java
}
