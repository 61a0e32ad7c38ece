/*
 * Asks for extended client information; the two flags go out under keys "1" and "2".
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse

/**
 * With no arguments, isCashTransfer stays null but isLoanEnabled is true, so the loan flag is sent
 * as true unless set.
 */
data class MWClientInfoExtendedRequest(
    @SerializedName("1")
    var isCashTransfer: Boolean? = null,

    @SerializedName("2")
    var isLoanEnabled: Boolean? = true
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWClientInfoExtendedResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/ClientInfoExtended"
}
