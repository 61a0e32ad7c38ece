package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Enterprise Service Bus: model class 'GetSecuritiesRecommendation'.
 *
 * All members of this ESB model class are direct mappings to the JSON data
 * returned by the Enterprise Service Bus.
 */
data class ESBGetSecuritiesRecommendation(
    @SerializedName("1") val creationDate: String,
    @SerializedName("2") val denomination: String,
    @SerializedName("3") val reutersCode: String,
    @SerializedName("4") val currency: String,
    @SerializedName("5") val isin: String,
    @SerializedName("6") val wkn: String?,
    @SerializedName("7") val desknote: List<ESBGetSecuritiesRecommendationSecuritiesDesknote>?,
    @SerializedName("8") val opinion: EsbAnalystOpinion,
    @SerializedName("9") val target: BigDecimal?,
    @SerializedName("10") val buyLimit: BigDecimal?,
    @SerializedName("11") val country: ESBGetSecuritiesRecommendationCountry,
    @SerializedName("12") val stopLoss: BigDecimal?,
    @SerializedName("13") val risk: String?,
    @SerializedName("14") val sector: ESBGetSecuritiesRecommendationSector,
    @SerializedName("15") val priceEarningRatio: BigDecimal?,
    @SerializedName("16") val dividendYield: BigDecimal?
)
