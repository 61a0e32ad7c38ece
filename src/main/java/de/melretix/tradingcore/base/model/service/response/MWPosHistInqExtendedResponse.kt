/*
 * Carries the totals of a position-history inquiry for one depot, plus the list of turnover
 * entries under key "7", each read by Gson from numeric keys.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Inherits whatever CBBaseResponse defines; every property here is a mutable var with a null
 * default.
 */
data class MWPosHistInqExtendedResponse(
    @SerializedName("1") var depotNo: String? = null,
    @SerializedName("2") var totalPurchaseCost: BigDecimal? = null,
    @SerializedName("3") var averagePurchaseQuotation: BigDecimal? = null,
    @SerializedName("4") var totalNetWorth: BigDecimal? = null,
    @SerializedName("5") var totalProfitLost: BigDecimal? = null,
    @SerializedName("6") var totalAmount: BigDecimal? = null,
    @SerializedName("7") var turnover: List<MWPosHistTurnoverExtended>? = null
) : CBBaseResponse()
