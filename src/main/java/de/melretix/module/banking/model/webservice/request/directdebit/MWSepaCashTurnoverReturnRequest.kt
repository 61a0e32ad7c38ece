/*
 * Builds the request that returns one cash turnover, found by turnoverBackendId, together with a
 * MWCashReturnReason and TAN data. Properties go out under keys "1" to "8". Here
 * serviceOperationMode is a plain String, while the delete request uses
 * CCBankingModuleConst.ServiceOperationMode.
 */
package de.melretix.module.banking.model.webservice.request.directdebit

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.directdebit.MWSepaCashTurnoverReturnResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * TP: de/melretix/mobile/mw/v2/banking/SepaCashTurnoverReturn
 */
@Keep
class MWSepaCashTurnoverReturnRequest(
    @SerializedName("2")
    var accountno: String?,
    /**
     * Reference to CashTurnover
     */
    @SerializedName("3")
    var turnoverBackendId: String?,
    @SerializedName("4")
    var serviceOperationMode: String?,
    @SerializedName("5")
    var returnReason: MWCashReturnReason?,
    @SerializedName("6")
    var tan: String?,
    @SerializedName("7")
    var txId: String?,
    @SerializedName("8")
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
) : CBBaseRequest() {

    /**
     * Not a constructor parameter: it holds key "1", starts as null and has to be set after
     * construction.
     */
    @SerializedName("1")
    var crmCustomerno: String? = null

    /**
     * Pairs this request with MWSepaCashTurnoverReturnResponse; there is no toString override.
     */
    override fun getResponseClass(): Class<out CBBaseResponse>
            = MWSepaCashTurnoverReturnResponse::class.java

    override fun getTopicName()
            = "de/consorsbank/mobile/mw/v2/banking/SepaCashTurnoverReturn"

}
