/*
 * One Gson-mapped turnover row; the date and texts stay raw strings, quotation and executed amount
 * are BigDecimal, and any absent key leaves null.
 */
package de.melretix.module.accounts.model.webservice.response.positionhistory

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class MWPosHistTurnover {

    @SerializedName("3")
    var closingDate: String? = null

    @SerializedName("5")
    var document: String? = null

    @SerializedName("4")
    var entryDescription: String? = null

    @SerializedName("1")
    var quotation: BigDecimal? = null

    @SerializedName("2")
    var securityAmountExecuted: BigDecimal? = null
}
