/*
 * Describes a request for the details of one account, sent under the AccountDetailInquiry topic
 * and paired with MwAccountDetailInqResponse.
 */
package de.melretix.module.accounts.model.webservice.request.accounts

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.MwAccountTypeDescription
import de.melretix.module.accounts.model.webservice.response.accounts.MwAccountDetailInqResponse

/**
 * All three constructor values are non-null, so a request cannot be built without an account
 * number, a type description and bicOpponent; Gson writes them under keys "1" to "3".
 */
data class MwAccountDetailInqRequest(
    @SerializedName("1")
    val accountNo: String,
    @SerializedName("2")
    val accountTypeDesc: MwAccountTypeDescription,
    @SerializedName("3")
    val bicOpponent: String,

    ) : CBBaseRequest() {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/AccountDetailInquiry"

    override fun getResponseClass(): Class<out CBBaseResponse> = MwAccountDetailInqResponse::class.java
}
