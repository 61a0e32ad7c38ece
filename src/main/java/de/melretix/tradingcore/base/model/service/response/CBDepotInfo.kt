/*
 * Holds a depot's identity, balance, per-account buying power and stock positions, as read by Gson
 * under numeric keys. Only depotno has a public setter.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

class CBDepotInfo : Serializable {
    @SerializedName("7")
    var contractGroup: String? = null
        private set

    @SerializedName("1")
    var depotno: String? = null

    /**
     * Gson skips transient fields by default, so the value under key 2 is not read into ownerName.
     */
    @SerializedName("2")
    @Transient
    var ownerName: String? = null
        private set

    // Falls back to an empty list when the field is missing
    @SerializedName("3")
    var buyingPowerList: List<CBBuyingPower>? = null
        get() = if (field == null) ArrayList<CBBuyingPower>() else field
        private set

    @SerializedName("5")
    var currency: String? = null
        private set

    @SerializedName("6")
    var depotBalance: BigDecimal? = null
        private set

    /**
     * Key "4" is an ArrayList here, unlike buyingPowerList, and it has no empty fallback, so it
     * may be null.
     */
    @SerializedName("4")
    var stocks: ArrayList<CBStockPos>? = null
        private set
}
