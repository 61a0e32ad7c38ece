/*
 * Builds the inquiry for one account by its number, sent under a base topic and answered with
 * MWCashActInqResponse.
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCashActInqResponse

/**
 * The JSON key is "1", not the property name, so renaming accountNo keeps the wire format as long
 * as the annotation stays.
 */
data class MWCashActInqRequest(
    @SerializedName("1")
    val accountNo: String? = null
) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/base/CashActInq"

    override fun getResponseClass(): Class<out CBBaseResponse> = MWCashActInqResponse::class.java

}
