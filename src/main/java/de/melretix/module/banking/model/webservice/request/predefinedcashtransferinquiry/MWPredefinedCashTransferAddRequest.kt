/*
 * Carries the fields of a request to add a predefined cash transfer, serialized by Gson under
 * numeric keys rather than property names. The two overrides supply the topic string and the
 * response type that CBBaseRequest declares.
 */
package de.melretix.module.banking.model.webservice.request.predefinedcashtransferinquiry

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferAddResponse

data class MWPredefinedCashTransferAddRequest(
    @SerializedName("1")
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    @SerializedName("2")
    var validateOnly: String?,
    @SerializedName("3")
    var tan: String?,
    @SerializedName("5")
    var ibanOpponent: String?,
    @SerializedName("6")
    var bicOpponent: String?,
    @SerializedName("7")
    var bankCodeOpponent: String?,
    @SerializedName("8")
    var accountnoOpponent: String?,
    @SerializedName("9")
    var purpose: String?,
    @SerializedName("10")
    var amount: Double?,
    @SerializedName("11")
    var pretxIsPublic: Boolean?,
    @SerializedName("12")
    var pretxName: String?,
    @SerializedName("13")
    var endToEndReference: String?) : CBBaseRequest() {
    /**
     * Key 4 is outside the constructor, so callers must assign accountNo after construction; if
     * left null, Gson omits it by default.
     */
    @SerializedName("4")
    var accountNo: String? = null

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferAdd"
    }

    /**
     * Names the class that the reply to this request is parsed into.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWPredefinedCashTransferAddResponse::class.java
    }
}
