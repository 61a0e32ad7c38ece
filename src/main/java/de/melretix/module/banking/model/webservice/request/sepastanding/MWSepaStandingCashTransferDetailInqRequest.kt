/*
 * Builds the payload of a standing cash transfer detail inquiry, which names one standing order by
 * its account number and reference number. Gson writes these under keys "0" and "1", and the two
 * overrides supply the topic string and the response class for the reply.
 */
package de.melretix.module.banking.model.webservice.request.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDetailInqResponse

/**
 * MWDTO: Request for a SepaStandingCashTransferDetailInq call.
 */
class MWSepaStandingCashTransferDetailInqRequest(accountno: String, referencenumber: Long) : CBBaseRequest() {

    @SerializedName("0")
    var accountno: String = accountno

    @SerializedName("1")
    var referencenumber: Long = referencenumber

    override fun getTopicName(): String =
            "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferDetailInq"

    override fun getResponseClass(): Class<out CBBaseResponse?> =
            MWSepaStandingCashTransferDetailInqResponse::class.java

    /**
     * Only the account number is wrapped in quotes; the reference number prints bare.
     */
    override fun toString(): String {
        return "MWSepaStandingCashTransferDetailInqRequest{" +
                "accountno='" + accountno + '\'' +
                ", referencenumber=" + referencenumber +
                '}'
    }
}
