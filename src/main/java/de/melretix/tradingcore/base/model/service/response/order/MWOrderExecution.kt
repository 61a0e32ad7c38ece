/*
 * Holds one execution of an order: amount executed, price, currency, quotation date and time,
 * value date and order number. Unlike the response classes, its keys start at "0" and it does not
 * extend CBBaseResponse.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class MWOrderExecution(
    @SerializedName("0")
    val securityAmountExecuted: BigDecimal? = null,
    @SerializedName("1")
    val quotation: BigDecimal? = null,
    @SerializedName("2")
    val quotationCurrency: String? = null,
    @SerializedName("3")
    val quotationDate: String? = null,
    @SerializedName("4")
    val quotationTime: String? = null,
    @SerializedName("5")
    val valueDate: String? = null,
    @SerializedName("6")
    val orderNo: Long? = null,
)
