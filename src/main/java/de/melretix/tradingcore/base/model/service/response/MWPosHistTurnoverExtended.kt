/*
 * Describes one entry of the turnover list in the extended position-history response, with
 * quotations, amounts and profit or loss, under keys "1" to "8".
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.service.MWOrderType
import java.math.BigDecimal

/**
 * closingDate stays a raw String and is not parsed here; each property defaults to null when its
 * key is absent.
 */
data class MWPosHistTurnoverExtended(
    @SerializedName("1") var purchaseQuotation: BigDecimal? = null,
    @SerializedName("2") var securityAmountExecuted: BigDecimal? = null,
    @SerializedName("3") var closingDate: String? = null,
    @SerializedName("4") var orderType: MWOrderType? = null,
    @SerializedName("5") var costValue: BigDecimal? = null,
    @SerializedName("6") var quotation: BigDecimal? = null,
    @SerializedName("7") var totalPurchaseQuotation: BigDecimal? = null,
    @SerializedName("8") var profitLoss: BigDecimal? = null
)
