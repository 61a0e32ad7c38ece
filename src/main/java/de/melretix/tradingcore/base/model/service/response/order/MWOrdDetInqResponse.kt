/*
 * Models the reply to an order detail inquiry: a single order's exchange, account, security,
 * prices, trailing settings, status and executions, plus whether it can be changed or cancelled.
 * Gson fills the object from JSON whose keys are the numeric strings "1" to "32" rather than the
 * property names. Every property is nullable and defaults to null, so a key absent from the reply
 * leaves its field null. The class extends CBBaseResponse, which supplies any state shared with
 * other responses.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.MWOrderStatus
import de.melretix.tradingcore.base.model.service.MWOrderSupplement
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.MWTrailingNotation

import java.math.BigDecimal
import java.util.ArrayList

/**
 * The JSON key for each field is the number in its SerializedName, so renaming a Kotlin property
 * leaves the wire format unchanged, while changing or reusing a number remaps the field. Only
 * orderDetailExecution, changeableFields and nextOrderNo are var and can be reassigned after
 * parsing. The generated equals, hashCode and copy cover only these 32 constructor properties, not
 * state inherited from CBBaseResponse.
 */
data class MWOrdDetInqResponse(
    @SerializedName(value = "1") var orderDetailExecution: ArrayList<MWOrderExecution>? = null,
    @SerializedName(value = "2") val limitQuotation: BigDecimal? = null,
    @SerializedName(value = "3") val stockExchangeId: String? = null,
    @SerializedName(value = "4") val clearingAccountNo: String? = null,
    @SerializedName(value = "5") val securityName: String? = null,
    @SerializedName(value = "6") val stopQuotation: BigDecimal? = null,
    @SerializedName(value = "7") val orderType: MWOrderType? = null,
    @SerializedName(value = "8") val validityDate: String? = null,
    @SerializedName(value = "9") val depotNo: String? = null,
    @SerializedName(value = "10") val securityNominalAmount: BigDecimal? = null,
    @SerializedName(value = "11") val orderNo: Long? = null,
    @SerializedName(value = "12") val orderDate: String? = null,
    @SerializedName(value = "13") val orderTime: String? = null,
    @SerializedName(value = "14") val orderModel: MWOrderModel? = null,
    @SerializedName(value = "15") val orderSupplement: MWOrderSupplement? = null,
    @SerializedName(value = "16") val stockExchangeName: String? = null,
    @SerializedName(value = "17") val securityWKN: String? = null,
    @SerializedName(value = "18") val currency: String? = null,
    @SerializedName(value = "19") val status: MWOrderStatus? = null,
    @SerializedName(value = "20") val triggerPrice: BigDecimal? = null,
    @SerializedName(value = "21") val trailingDistance: BigDecimal? = null,
    @SerializedName(value = "22") val trailingLimitTolerance: BigDecimal? = null,
    @SerializedName(value = "23") val trailingNotation: MWTrailingNotation? = null,
    @SerializedName(value = "24") val costId: String? = null,
    @SerializedName(value = "25") val trailingStop: String? = null,
    @SerializedName(value = "26") val idmsExchangeId: String? = null,
    @SerializedName(value = "27") val securityIsin: String? = null,
    @SerializedName(value = "28") val stopLimitQuotation: BigDecimal? = null,
    @SerializedName(value = "29") val isChangeable: Boolean? = null,
    @SerializedName(value = "30") val isCancellable: Boolean? = null,
    @SerializedName(value = "31") var changeableFields: ArrayList<String>? = null,
    @SerializedName(value = "32") var nextOrderNo: Long? = null,
) : CBBaseResponse()
