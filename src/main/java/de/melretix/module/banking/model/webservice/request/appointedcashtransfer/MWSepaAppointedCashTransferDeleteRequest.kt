/*
 * Builds the request that deletes one appointed SEPA transfer, chosen by referencenumber, with TAN
 * data attached. Gson writes each property under its numeric key "0" to "5", so renaming a Kotlin
 * property leaves the wire format unchanged, but changing a key does not. @Keep stops the shrinker
 * from removing or renaming the class.
 */
package de.melretix.module.banking.model.webservice.request.appointedcashtransfer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * [Topic] de/melretix/mobile/mw/v2/banking/SepaAppointedCashTransferDelete
 */
@Keep
class MWSepaAppointedCashTransferDeleteRequest(
    @SerializedName("0")
    var tan: String?,
    /**
     * Service operation mode of the request.
     */
    @SerializedName("1")
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode,
    @SerializedName("2")
    var accountno: String?,
    /**
     * Reference to the appointed transfer that has to be deleted.
     */
    @SerializedName("3")
    var referencenumber: Long,
    @SerializedName("4")
    var txId: String?,
    @SerializedName("5")
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
) : CBBaseRequest() {

    /**
     * Lists all six constructor properties in declaration order; this is not a data class, so a
     * new field has to be added here by hand.
     */
    override fun toString(): String {
        return "MWSepaAppointedCashTransferDeleteRequest(tan=$tan, serviceOperationMode=$serviceOperationMode, accountno=$accountno, referencenumber=$referencenumber, txId=$txId, tanAuthType=$tanAuthType)"
    }

    /**
     * Pairs this request with MWSepaAppointedCashTransferDeleteResponse by returning its class
     * object, not an instance.
     */
    override fun getResponseClass(): Class<out CBBaseResponse>
    = MWSepaAppointedCashTransferDeleteResponse::class.java

    /**
     * Returns the same fixed topic path for every instance, whatever the field values are.
     */
    override fun getTopicName()
    = "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferDelete"

}
