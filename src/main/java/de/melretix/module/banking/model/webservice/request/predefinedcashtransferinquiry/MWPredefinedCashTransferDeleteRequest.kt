package de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteResponse

/**
 * This class represents an API request to delete a predefined cash transfer
 */
class MWPredefinedCashTransferDeleteRequest(
    /**
     * The identifier of the existing cash transfer
     */
    @SerializedName("0")
    var pretxId: String?,

    /**
     * Service operation mode
     */
    @SerializedName("1")
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,

    /**
     * The TAN
     */
    @SerializedName("2")
    var tan: String?
) : CBBaseRequest() {

    /**
     * Returns the response class for cash transfer delete
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        // Must belong to the delete topic below, not the change one, even though both classes
        // share a package.
        return MWPredefinedCashTransferDeleteResponse::class.java
    }

    /**
     * Returns the topic name for cash transfer delete
     */
    override fun getTopicName(): String {
        // Keys restart at "0" here: pretxId is "0" in this request but "5" in the change request,
        // so key numbers are per request class and cannot be copied between them.
        return "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferDelete"
    }
}
