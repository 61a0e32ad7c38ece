/*
 * A request with two nullable fields, a source account number and an IBAN, that Gson writes under
 * the keys "1" and "2". It also names a fixed topic path and reports MWCashTransferAddInitResponse
 * as its response class.
 */
package de.melretix.module.banking.model.webservice.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.MWCashTransferAddInitResponse

data class MWCBCashTransferAddInitRequest(
        @SerializedName("1")
        var sourceAccountNo: String?,

        @SerializedName("2")
        var sourceIban: String?) : CBBaseRequest() {
    override fun getTopicName(): String {
        // The same constant path is returned on every call, whatever the field values are.
        return "de/consorsbank/mobile/mw/v2/banking/CashTransferAddInit"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWCashTransferAddInitResponse::class.java
    }
}
