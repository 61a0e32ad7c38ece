package de.melretix.module.banking.model.webservice.request.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDeleteResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Request DTO for a SepaStandingCashTransferDelete call.
 *
 * @property tan tan code for second authentication factor
 */
class MWSepaStandingCashTransferDeleteRequest (tan: String?,
                                               serviceOperationMode: CCBankingModuleConst.ServiceOperationMode,
                                               accountNo: String?,
                                               referenceNo: Long?,
                                               txId: String?,
                                               tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?) : CBBaseRequest() {

    /**
     * Wire keys are numeric strings, so renaming a property leaves the JSON unchanged, while
     * changing a key changes it.
     */
    @SerializedName("0")
    var tan = tan

    @SerializedName("1")
    var serviceOperationMode = serviceOperationMode

    @SerializedName("2")
    var accountNo = accountNo

    @SerializedName("3")
    var referenceNo = referenceNo

    /**
     * txId and tanAuthType are val, so they are fixed after construction, unlike the other fields.
     */
    @SerializedName("5")
    val txId = txId

    @SerializedName("6")
    val tanAuthType = tanAuthType

    /**
     * Key "4" is declared last. Gson takes the key from the annotation, so declaration order does
     * not matter. The value comes from CBLoginCredentials.deviceId once, at construction, not
     * from the caller.
     */
    @SerializedName("4")
    var crmCustomerNo = CBLoginCredentials.deviceId

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferDelete"

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWSepaStandingCashTransferDeleteResponse::class.java
}
