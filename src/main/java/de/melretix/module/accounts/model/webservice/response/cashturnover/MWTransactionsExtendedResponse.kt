/*
 * Holds one page of transactions for an account as parsed by Gson. getCashTurnoverDetails wraps
 * the raw list in CBCashTurnoverDetails objects and places pending entries ahead of booked ones.
 */
package de.melretix.module.accounts.model.webservice.response.cashturnover

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.model.service.MWPagingResponse
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails

class MWTransactionsExtendedResponse : MWPagingResponse() {

    @SerializedName("1")
    var accountno: String? = null

    @SerializedName("3")
    var isFPlanData = false

    @SerializedName("2")
    var transactions: List<MWCashTransferExtended>? = null

    // Pending turnovers first, then the booked ones
    fun getCashTurnoverDetails(): ArrayList<CBCashTurnoverDetails> {
        val cashTurnoverDetails = ArrayList<CBCashTurnoverDetails>()
        val bookedCashTurnoverDetails = ArrayList<CBCashTurnoverDetails>()
        val pendingCashTurnoverDetails = ArrayList<CBCashTurnoverDetails>()
        // transactions must be set before this call; a response without that key leaves it null
        // and the !! throws.
        for (item in transactions!!) {
            // Compares the string turnoverType against enum names; null, NORMAL or any other value
            // counts as booked.
            if ((MWCashTurnoverPendingType.PENDING_TURNOVER.name == item.turnoverType) || (MWCashTurnoverPendingType.PENDING_DISPOSITION.name == item.turnoverType)) {
                pendingCashTurnoverDetails.add(CBCashTurnoverDetails(item))
            } else {
                bookedCashTurnoverDetails.add(CBCashTurnoverDetails(item))
            }
        }
        // Each group keeps its input order, e.g. [B1, P1, B2, P2] becomes [P1, P2, B1, B2].
        cashTurnoverDetails.addAll(pendingCashTurnoverDetails)
        cashTurnoverDetails.addAll(bookedCashTurnoverDetails)
        return cashTurnoverDetails
    }
}
