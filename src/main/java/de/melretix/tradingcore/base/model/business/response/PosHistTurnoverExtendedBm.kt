package de.melretix.tradingcore.base.model.business.response

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.business.OrderType
import java.math.BigDecimal

/**
 * Business model for position turnover history
 * Each entry is one turnover in the position's history
 */
data class PosHistTurnoverExtendedBm(
    @SerializedName("1")
    val purchaseQuotation: BigDecimal?,

    @SerializedName("2")
    val securityAmountExecuted: BigDecimal?,

    @SerializedName("3")
    val closingDate: String?,

    @SerializedName("4")
    val orderType: OrderType?,

    @SerializedName("5")
    val costValue: BigDecimal?,

    @SerializedName("6")
    val quotation: BigDecimal?,

    @SerializedName("7")
    val totalPurchaseQuotation: BigDecimal,

    @SerializedName("8")
    val profitLoss: BigDecimal?
)
