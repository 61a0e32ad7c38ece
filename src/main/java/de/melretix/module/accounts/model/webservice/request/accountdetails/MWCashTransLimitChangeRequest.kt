/*
 * Carries a change to an account's cash transfer limit, with TAN data, operation mode and customer
 * number, to a banking topic. It names MWCashTransLimitChangeResponse for the reply.
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCashTransLimitChangeResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

import java.math.BigDecimal

/**
 * Keys "1" to "10" fix the wire position of each field. Every field is a nullable var with a null
 * default, so callers may set it after construction. The request holds both limit and
 * dailyTransferLimit as separate BigDecimal values. validateOnly is a String, not a Boolean.
 */
data class MWCashTransLimitChangeRequest(
    @SerializedName("1")
    var tan: String? = null,

    @SerializedName("2")
    var opMode: CBServiceOperationMode? = null,

    @SerializedName("3")
    var accountNum: String? = null,

    @SerializedName("4")
    var limit: BigDecimal? = null,

    @SerializedName("5")
    var txId: String? = null,

    @SerializedName("6")
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp? = null,

    @SerializedName("7")
    var crmCustomerno: String? = null,

    @SerializedName("8")
    var authorizationType: String? = null,

    @SerializedName("9")
    var validateOnly: String? = null,

    @SerializedName("10")
    var dailyTransferLimit: BigDecimal? = null
) : CBBaseRequest() {
    /**
     * Pairs this request with its reply type.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWCashTransLimitChangeResponse::class.java

    /**
     * Sits under the banking path, while the inquiry requests use the base path.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/CashTransLimitChange"

}
