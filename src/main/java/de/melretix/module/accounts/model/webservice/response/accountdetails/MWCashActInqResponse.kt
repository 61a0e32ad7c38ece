/*
 * Maps a cash account inquiry response onto CBBaseResponse, filling the fields from numeric keys
 * "1" to "8". Amounts arrive as BigDecimal and dates as raw strings. Unlike MWAccountsOverview, no
 * value is trimmed on read.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

class MWCashActInqResponse : CBBaseResponse() {
    @SerializedName("1")
    var accountno: String? = null

    @SerializedName("2")
    var accountBalance: BigDecimal? = null

    @SerializedName("3")
    var accountCurrency: String? = null

    @SerializedName("4")
    var creditLimit: BigDecimal? = null

    @SerializedName("5")
    var buyingPower: BigDecimal? = null

    @SerializedName("6")
    var valutaSaldo: BigDecimal? = null

    @SerializedName("7")
    var valutaDate: String? = null

    @SerializedName("8")
    var pendingTurnoverSaldo: BigDecimal? = null
}
