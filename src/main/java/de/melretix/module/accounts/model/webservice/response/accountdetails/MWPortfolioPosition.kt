/*
 * Gson maps a JSON object of one portfolio position onto this immutable data class, matching
 * numeric string keys "1" to "17" to typed properties. Amounts and rates parse as BigDecimal,
 * while names, codes, dates and costValue stay raw strings. Key "15" holds nested MWInvActPosition
 * entries.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; any key
 * absent from the JSON leaves its property null.
 */
data class MWPortfolioPosition(

      @SerializedName("1")
      val securityName: String? = null,

      @SerializedName("2")
      val positionValue: BigDecimal? = null,

      @SerializedName("3")
      val securityWKN: String? = null,

      @SerializedName("4")
      val securityISIN: String? = null,

      @SerializedName("5")
      val unitNote: String? = null,

      @SerializedName("6")
      val purchaseQuotation: BigDecimal? = null,

      @SerializedName("7")
      val costValue: String? = null,

      @SerializedName("8")
      val quotation: BigDecimal? = null,

      @SerializedName("9")
      val quotationDate: String? = null,

      @SerializedName("10")
      val quotationCurrency: String? = null,

      @SerializedName("11")
      val profitLoss: BigDecimal? = null,

      @SerializedName("12")
      val profitLossPercent: BigDecimal? = null,

      @SerializedName("13")
      val securityTotalAmount: BigDecimal? = null,

      @SerializedName("14")
      val sellPossibleIndex: Int? = null,

      @SerializedName("15")
      var investmentAccountPositionResponse: ArrayList<MWInvActPosition>? = null,

      @SerializedName("16")
      val intradayPerformance: BigDecimal? = null,

      @SerializedName("17")
      val intradayPerformancePct: BigDecimal? = null
)
