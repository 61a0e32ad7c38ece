/*
 * Holds one order from a service response: Gson maps the numeric JSON keys "1" to "7" onto named
 * nullable fields, and validityDate stays an unparsed string.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName

import de.melretix.tradingcore.base.model.service.MWOrderStatus

import java.math.BigDecimal

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor, and any key
 * missing from the JSON leaves its field null.
 */
data class MWNextOrderResponse(
    @SerializedName("1")
    val orderNo: Long? = null,

    @SerializedName("2")
    val orderStatus: MWOrderStatus? = null,

    @SerializedName("3")
    val securityName: String? = null,

    @SerializedName("4")
    val stockexchangeId: String? = null,

    @SerializedName("5")
    val stockexchangeName: String? = null,

    @SerializedName("6")
    val securityNominalAmount: BigDecimal? = null,

    @SerializedName("7")
    val validityDate: String? = null
)
