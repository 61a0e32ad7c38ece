/*
 * Holds the Gson-mapped result of a position-history inquiry: a depot number and a nullable list
 * of turnover rows.
 */
package de.melretix.module.accounts.model.webservice.response.positionhistory

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class MWPosHistInqResponse : CBBaseResponse() {

    @SerializedName("1")
    var depotNo: String? = null

    @SerializedName("2")
    var mwPosHistTurnover: List<MWPosHistTurnover>? = null
}
