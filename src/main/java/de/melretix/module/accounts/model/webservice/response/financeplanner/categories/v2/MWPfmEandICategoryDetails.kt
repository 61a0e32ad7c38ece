/*
 * Holds the totals for one category in an expenses and income breakdown, with nested child
 * categories.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class MWPfmEandICategoryDetails {
    @SerializedName("1")
    var id = 0

    @SerializedName("2")
    var name: String? = null

    @SerializedName("3")
    var transactionAmount: BigDecimal? = null

    @SerializedName("4")
    var transactionCount = 0

    @SerializedName("5")
    var children: List<MWPfmEandICategoryDetails>? = null

    val isExpense: Boolean
        get() = transactionAmount!!.compareTo(BigDecimal.ZERO) <= 0
}
