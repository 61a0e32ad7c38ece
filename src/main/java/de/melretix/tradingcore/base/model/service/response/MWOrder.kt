/*
 * Holds one order as Gson reads it from a response whose JSON keys are the numeric strings "0" to
 * "18" rather than property names. Every property is nullable with a null default, so a key
 * missing from the payload leaves that property null.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.MWOrderStatus
import de.melretix.tradingcore.base.model.service.MWOrderSupplement
import de.melretix.tradingcore.base.model.service.MWOrderType
import java.math.BigDecimal

/**
 * As a data class, equality, hashCode and copy cover all nineteen properties. orderSupplement is
 * the only var, so it alone can be reassigned after parsing, and doing so changes the hash of an
 * instance already stored in a hash-based collection.
 */
data class MWOrder(
    @SerializedName("0") val orderNo: Long? = null,
    @SerializedName("1") val orderType: MWOrderType? = null,
    @SerializedName("2") val orderDate: String? = null,
    @SerializedName("3") val securityNominalAmount: BigDecimal? = null,
    @SerializedName("4") val securityName: String? = null,
    @SerializedName("5") val securityWKN: String? = null,
    @SerializedName("6") val status: MWOrderStatus? = null,
    @SerializedName("7") val stockExchangeId: String? = null,
    @SerializedName("8") val orderModel: MWOrderModel? = null,
    @SerializedName("9") val currency: String? = null,
    @SerializedName("10") val limitQuotation: BigDecimal? = null,
    @SerializedName("11") val stopQuotation: BigDecimal? = null,
    @SerializedName("12") var orderSupplement: MWOrderSupplement? = null,
    @SerializedName("13") val securityAmountExecuted: BigDecimal? = null,
    @SerializedName("14") val unitNote: String? = null,
    @SerializedName("15") val masterSecurityNominalAmount: BigDecimal? = null,
    @SerializedName("16") val isChangeable: Boolean? = null,
    @SerializedName("17") val isCancellable: Boolean? = null,
    @SerializedName("18") val nextOrderNo: Long? = null
)
