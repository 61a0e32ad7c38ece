/*
 * Gson maps current-month expense and income totals, two top lists of category details and a
 * three-month count of uncategorised transactions; each value stays null when its key is absent.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

import java.math.BigDecimal

class MWPfmWidgetResponse : CBBaseResponse() {

    /**
     * Gson matches the numeric key, not the property name, so renaming a property keeps the wire
     * format.
     */
    @SerializedName("3")
    var expenseForCurrentMonth: BigDecimal? = null

    @SerializedName("4")
    var incomeForCurrentMonth: BigDecimal? = null

    @SerializedName("1")
    var top3ExpenseCategories: List<MWPfmEandICategoryDetails>? = null

    @SerializedName("2")
    var top3Merchants: List<MWPfmEandICategoryDetails>? = null

    @SerializedName("5")
    var uncategorised3MonthTransactionCount: Int? = null
}
