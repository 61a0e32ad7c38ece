/*
 * Carries a quote: buy and sell prices with their currency, the maximum buy and sell amounts, the
 * quote date and time, security identifiers and the venue. Gson maps each of these from the keys
 * "1" to "15". As a data class it gets equals, hashCode and copy over these fifteen constructor
 * properties only, so state held in CBBaseResponse takes no part in comparisons.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor and the
 * class can be created without any values.
 */
data class MWGetQuoteResponse(
    @SerializedName("1") val exchangeOrderNo: String? = null,
    @SerializedName("2") val maxBuyAmount: BigDecimal? = null,
    @SerializedName("3") val maxSellAmount: BigDecimal? = null,
    @SerializedName("4") val buyQuotation: BigDecimal? = null,
    @SerializedName("5") val sellQuotation: BigDecimal? = null,
    @SerializedName("6") val quotationCurrency: String? = null,
    @SerializedName("7") val quoteDate: String? = null,
    @SerializedName("8") val quoteTime: String? = null,
    @SerializedName("9") val securityName: String? = null,
    @SerializedName("10") val securityWkn: String? = null,
    @SerializedName("11") val securityIsin: String? = null,
    @SerializedName("12") val stockexchangeId: String? = null,
    @SerializedName("13") val stockexchangeName: String? = null,
    @SerializedName("14") val issuer: String? = null,
    @SerializedName("15") val market: String? = null
) : CBBaseResponse() {

    /**
     * Replaces the generated data-class toString, so a newly added property will not be printed
     * until it is appended to this string by hand.
     */
    override fun toString(): String {
        return ("MWGetQuoteResponse{" +
                "exchangeOrderno='" + exchangeOrderNo + '\''.toString() +
                ", maxBuyAmount=" + maxBuyAmount +
                ", maxSellAmount=" + maxSellAmount +
                ", buyQuotation=" + buyQuotation +
                ", sellQuotation=" + sellQuotation +
                ", quotationCurrency=" + quotationCurrency +
                ", quoteDate='" + quoteDate + '\''.toString() +
                ", quoteTime='" + quoteTime + '\''.toString() +
                ", securityName='" + securityName + '\''.toString() +
                ", securityWkn='" + securityWkn + '\''.toString() +
                ", securityIsin='" + securityIsin + '\''.toString() +
                ", stockexchangeId='" + stockexchangeId + '\''.toString() +
                ", stockexchangeName='" + stockexchangeName + '\''.toString() +
                ", issuer='" + issuer + '\''.toString() +
                ", market='" + market + '\''.toString() +
                '}'.toString())
    }
}
