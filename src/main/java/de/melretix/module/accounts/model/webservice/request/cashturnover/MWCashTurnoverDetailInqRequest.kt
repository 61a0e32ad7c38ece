/*
 * Describes a request for the details of a single cash turnover in an account, addressed by
 * account number and backend id.
 */
package de.melretix.module.accounts.model.webservice.request.cashturnover

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverDetailInqResponse

/**
 * Both fields are mutable and start as null, so they must be assigned after construction; unlike
 * the other requests, the keys here start at "0".
 */
class MWCashTurnoverDetailInqRequest : CBBaseRequest() {

    @SerializedName("0")
    var accountNo: String? = null

    @SerializedName("1")
    var turnoverBackendId: String? = null

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/CashTurnoverDetailInqExtended"
    override fun getResponseClass(): Class<out CBBaseResponse> = MWCashTurnoverDetailInqResponse::class.java
}
