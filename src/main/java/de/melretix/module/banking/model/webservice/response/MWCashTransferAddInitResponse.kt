package de.melretix.module.banking.model.webservice.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * JSON DTO: Response for CashTransferAddInit call.
 */
class MWCashTransferAddInitResponse: CBBaseResponse() {

    /**
     * fromAccNo: the selected account.
     */
    @SerializedName("1")
    var fromAccNo: String? = null

    /**
     * receiverOptionList: the list of available receiver options/accounts.
     */
    @SerializedName("2")
    var receiverOptionList: List<MWCashTransferToAccount>? = null
}
