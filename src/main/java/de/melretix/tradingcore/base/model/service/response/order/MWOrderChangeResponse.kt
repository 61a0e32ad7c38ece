/*
 * Reply to an order change, giving the order's number, date and time and the returned limit, stop
 * and stop-limit quotations.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * The cost id is read from key "53", not "7", so key numbers do not follow field order and must
 * match the JSON exactly.
 */
data class MWOrderChangeResponse(
    @SerializedName("1")
    val orderDate: String? = null,
    @SerializedName("2")
    val orderTime: String? = null,
    @SerializedName("3")
    val orderno: Long? = null,
    @SerializedName("4")
    val limitQuotation: BigDecimal? = null,
    @SerializedName("5")
    val stopQuotation: BigDecimal? = null,
    @SerializedName("6")
    val stopLimitQuotation: BigDecimal? = null,
    @SerializedName("53")
    val costId: String? = null,
) : CBBaseResponse()
