/*
 * A data class of sixteen nullable request fields that Gson serializes under the numeric keys "0"
 * to "15". It pairs them with a fixed topic path and reports
 * MWSepaAppointedCashTransferChangeResponse as its response class. Its fields are mutable, so
 * callers can set or clear them after construction and before the request is sent.
 */
package de.melretix.module.banking.model.webservice.request.appointedcashtransfer

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferChangeResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * The wire names are the numeric strings in the SerializedName annotations, not the property
 * names. Renaming a property leaves the JSON unchanged, but changing a number changes the key.
 * Each parameter can be null.
 */
data class MWSepaAppointedCashTransferChangeRequest(
        @SerializedName("0")
        var tan: String?,

        @SerializedName("1")
        var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,

        @SerializedName("2")
        var saveAsPretx: Boolean?,

        @SerializedName("3")
        var referencenumber: Long?,

        @SerializedName("4")
        var accountno: String?,

        @SerializedName("5")
        var name: String?,

        @SerializedName("6")
        var ibanOpponent: String?,

        @SerializedName("7")
        var bicOpponent: String?,

        @SerializedName("8")
        var accountingOpponent: String?,

        @SerializedName("9")
        var amount: Double?,

        @SerializedName("10")
        var resetPurpose1: Boolean?,

        @SerializedName("11")
        var purpose: String?,

        @SerializedName("12")
        var endToEndReference: String?,

        @SerializedName("13")
        var dateExecution: String?,

        @SerializedName("14")
        var txId: String?,

        @SerializedName("15")
        var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWSepaAppointedCashTransferChangeResponse::class.java
    }

    /**
     * The same constant path is returned on every call.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferChange"
    }

    /**
     * The text wraps string fields in quotes and leaves numbers, booleans and enums bare. For
     * example, a null purpose prints as purpose='null' and amount 12.5 prints as amount=12.5. It
     * covers the fields from tan through dateExecution.
     */
    override fun toString(): String {
        return "MWSepaAppointedCashTransferChangeRequest{tan='$tan', serviceOperationMode=$serviceOperationMode" +
                ", saveAsPretx=$saveAsPretx, referencenumber=$referencenumber, accountno='$accountno'" +
                ", name='$name', ibanOpponent='$ibanOpponent', bicOpponent='$bicOpponent'" +
                ", accountingOpponent='$accountingOpponent', amount=$amount, resetPurpose1=$resetPurpose1" +
                ", purpose='$purpose', endToEndReference='$endToEndReference', dateExecution='$dateExecution'}"
    }
}
