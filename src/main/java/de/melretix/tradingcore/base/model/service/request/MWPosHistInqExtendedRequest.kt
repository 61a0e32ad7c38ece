package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.MWPosHistInqExtendedResponse

/**
 * Request for retrieving extended position history.
 *
 * @constructor Creates a new instance of [MWPosHistInqExtendedRequest]
 *
 * @param depotNo Melretix depot number
 * @param securityWkn Unique WKN, Format: alpha-numeric, character count: 6
 */
data class MWPosHistInqExtendedRequest(
    @SerializedName("1")
    private val depotNo: String,

    @SerializedName("2")
    private val securityWkn: String
) : CBBaseRequest() {

    /**
     * Unlike the other requests, both inputs are non-null, so Kotlin rejects null at construction;
     * the WKN's six-character format is not checked here.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/PosHistInqExtended"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPosHistInqExtendedResponse::class.java
}
