/*
 * Gson model of a cash-transfer inquiry reply, extending CBBaseResponse with three lists of
 * MWCashTransferExtended entries under numeric JSON keys.
 */
package de.melretix.module.banking.model.webservice.response.cashtransferinquiry

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.helper.MWCashTransferExtended

class MWCashTransferInqExtendedResponse : CBBaseResponse() {

    /**
     * Stays null, not empty, when key "2" is missing from the reply.
     */
    @SerializedName("2")
    var predefinedCashTransfers: List<MWCashTransferExtended>? = null

    @SerializedName("0")
    var sepaAppointedCashTransfers: List<MWCashTransferExtended>? = null

    @SerializedName("1")
    var sepaStandingCashTransfers: List<MWCashTransferExtended>? = null
}
