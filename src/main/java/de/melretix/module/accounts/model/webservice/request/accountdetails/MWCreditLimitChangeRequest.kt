/*
 * Sends a credit limit change for an account and turns the Double limit into a whole number before
 * it is sent.
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCreditLimitChangeResponse

class MWCreditLimitChangeRequest(
    @SerializedName("1")
    var tan: String?,
    @SerializedName("2")
    var serviceOperationMode: String?,
    @SerializedName("3")
    var accountno: String?,
    d: Double?
) : CBBaseRequest() {

    /**
     * toLong drops the fraction toward zero: 1500.99 becomes 1500, -2.7 becomes -2, and null stays
     * null. It is a body property, but it still goes out under key "4".
     */
    @SerializedName("4")
    var limit: Long? = d?.toLong()

    override fun getResponseClass(): Class<MWCreditLimitChangeResponse> {
        return MWCreditLimitChangeResponse::class.java
    }

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/banking/CreditLimitChange"
}
