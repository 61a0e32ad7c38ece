/*
 * Alert record mapped by Gson, whose JSON keys are the numbers "1" to "10" rather than the
 * property names, built on CBBaseResponse.
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Only ISIN and WKN are nullable, with null defaults; every other property is declared non-null.
 */
data class ESBAlertResponse(
    @SerializedName("1") val securityCode: String,
    @SerializedName("2") val securityCodeType: String,
    @SerializedName("3") val securityName: String,
    @SerializedName("4") val securityISIN: String? = null,
    @SerializedName("5") val securityWKN: String? = null,
    @SerializedName("6") val alertId: Long,
    @SerializedName("7") val alertTimestamp: Long,
    @SerializedName("8") val targetQuote: Double,
    @SerializedName("9") val currencyCode: String,
    @SerializedName("10") val alertStatus: String
) : CBBaseResponse()
