/*
 * Asks for the cash transfers of one account, whose number is sent under key "0". The request is
 * linked to MWCashTransferInqExtendedResponse and a fixed topic.
 */
package de.melretix.module.banking.model.webservice.request.cashtransferinquiry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.cashtransferinquiry.MWCashTransferInqExtendedResponse

/**
 * As a data class, its equals, hashCode and toString all come from accountno alone.
 */
@Keep
data class MWCashTransferInqExtendedRequest(
    /**
     * Account number to inquire the transfers for
     */
    @SerializedName("0")
    var accountno: String?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse>
            = MWCashTransferInqExtendedResponse::class.java

    override fun getTopicName()
            = "de/consorsbank/mobile/mw/v2/banking/CashTransferInqExtended"

}
