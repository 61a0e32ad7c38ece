package de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferChangeResponse

/**
 * This class represents an API request to edit a predefined cash transfer
 */
data class MWPredefinedCashTransferChangeRequest(

    /**
     * The identifier of the existing cash transfer
     */
    @SerializedName("5")
    var pretxId: String?,

    /**
     * Service operation mode
     */
    @SerializedName("2")
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,

    /**
     * The TAN
     */
    @SerializedName("4")
    var tan: String?,

    /**
     * IBAN of beneficiary
     */
    @SerializedName("6")
    var ibanOpponent: String?,

    /**
     * BIC of beneficiary
     */
    @SerializedName("7")
    var bicOpponent: String?,

    /**
     * Accounting settlement identifier
     */
    @SerializedName("9")
    var accountingOpponent: String?,

    /**
     * Is the cash transfer public.
     */
    @SerializedName("12")
    var isPretxIsPublic: Boolean?,

    /**
     * The name of the cash transfer
     */
    @SerializedName("13")
    var pretxName: String?,

    /**
     * End to end reference for the beneficiary
     */
    @SerializedName("15")
    var endToEndReference: String?,

    /**
     * Purpose 1
     */
    @SerializedName("10")
    var purpose1: String?,

    /**
     * Name of bank of beneficiary
     */
    @SerializedName("8")
    var bankNameOpponent: String?,

    /**
     * Amount
     */
    @SerializedName("11")
    var amount: Double?
) : CBBaseRequest() {

    /**
     * Account number
     */
    @SerializedName("1")
    var accountno: String? = null

    /**
     * Whether the end to end reference of the predefined cash transfer should be reset
     */
    @SerializedName("14")
    var resetEndToEndReference: Boolean? = null

    /**
     * Validation-only flag
     */
    @SerializedName("3")
    var validateOnly: String? = null

    /**
     * Pairs this request with its reply type. Keep it in step with the topic below, since a change
     * reply is read as MWPredefinedCashTransferChangeResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWPredefinedCashTransferChangeResponse::class.java
    }

    /**
     * Returns the topic name for cash transfer
     */
    override fun getTopicName(): String {
        // Topic for editing an existing transfer, which pretxId selects. The JSON keys in this
        // class are the @SerializedName numbers, so renaming a property leaves the wire format
        // unchanged, while changing a number alters it.
        return "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferChange"
    }
}
