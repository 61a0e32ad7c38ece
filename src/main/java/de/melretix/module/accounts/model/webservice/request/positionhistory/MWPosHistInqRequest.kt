/*
 * Request for one security position in one depot: the depot number goes under key "1" and the
 * security WKN under key "2". Both are fixed at construction, and the request is sent on a fixed
 * trading topic with MWPosHistInqResponse as the reply type.
 */
package de.melretix.module.accounts.model.webservice.request.positionhistory

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.positionhistory.MWPosHistInqResponse

class MWPosHistInqRequest(
    @SerializedName("1") private val depotNo: String,
    @SerializedName("2") private val securityWkn: String
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPosHistInqResponse::class.java

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/trading/PosHistInq"

}
