/*
 * Gson fills this position object from JSON whose keys are the numbers "1" to "5". A key missing
 * from the payload leaves its field null.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CBStockPos : Serializable {
    @SerializedName("1")
    val positionId: String? = null

    @SerializedName("2")
    val securityNominalAmount: Double? = null

    @SerializedName("3")
    val sellPossible: Boolean? = null

    @SerializedName("4")
    val isSavingsPlan: Boolean? = null

    @SerializedName("5")
    val isSavingsPlanTradable: Boolean? = null
}
