/*
 * Holds one month's expense and income totals; the private setters leave Gson's reflective parsing
 * as the only writer.
 */
package de.melretix.module.accounts.model.webservice.response.cashturnover

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

class MWCashTurnoverInquiryForMonthResponse : CBBaseResponse() {

    @SerializedName("1")
    var expeseforMonth: BigDecimal?  = null
        private set

    @SerializedName("2")
    var incomeforMonth: BigDecimal? = null
        private set
}
