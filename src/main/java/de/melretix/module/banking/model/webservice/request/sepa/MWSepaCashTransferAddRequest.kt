/*
 * Describes a SEPA cash transfer addition as a Gson-serializable data class whose JSON keys are
 * the numbers "1" to "18" rather than property names, with "16" unused. Two overrides pair the
 * request with MWSepaCashTransferAddResponse as its response type and with a fixed topic path.
 * Only amount is non-nullable, so every other field may be left null.
 */
package de.melretix.module.banking.model.webservice.request.sepa

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.sepa.MWSepaCashTransferAddResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Webservice request to add a SEPA cash transfer
 */
data class MWSepaCashTransferAddRequest(
    @SerializedName("1") var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    @SerializedName("2") var tan: String?,
    @SerializedName("3") var accountno: String?,
    @SerializedName("4") var ibanOpponent: String?,
    @SerializedName("5") var bicOpponent: String?,
    @SerializedName("6") var accountingOpponent: String?,
    @SerializedName("7") var amount: Double,
    @SerializedName("8") var purpose: String?,
    @SerializedName("9") var pretxName: String?,
    @SerializedName("10") var saveAsPretx:Boolean?,
    @SerializedName("11") var pretxIsPublic: Boolean?,
    @SerializedName("12") var endToEndReference: String?,
    @SerializedName("13") var dateExecution: String?,
    @SerializedName("14") var name: String?,
    @SerializedName("15") var balanceCheckRequired: Boolean?,
    @SerializedName("17") var txId: String?,
    @SerializedName("18") var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
) : CBBaseRequest() {
    /**
     * Returns a Class token, not an instance, naming the CBBaseResponse subtype paired with this
     * request.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWSepaCashTransferAddResponse::class.java
    }

    /**
     * The topic is a constant string, so it is the same for every instance whatever its field
     * values.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/SepaCashTransferAdd"
    }
}
