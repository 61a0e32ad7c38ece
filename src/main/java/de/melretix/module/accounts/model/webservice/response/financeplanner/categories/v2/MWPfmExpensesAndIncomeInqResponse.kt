/*
 * Reads the expenses and income reply as a list of category totals under key "1", which is null
 * when absent.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWPfmExpensesAndIncomeInqResponse : CBBaseResponse() {
    @SerializedName("1")
    var categoryDetails: List<MWPfmEandICategoryDetails>? = null
}
