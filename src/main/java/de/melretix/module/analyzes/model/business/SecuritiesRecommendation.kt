package de.melretix.module.analyzes.model.business

import java.math.BigDecimal

/**
 * [SecuritiesRecommendation] presents the results of a [SecuritiesRecommendationsRequestBm] request.
 */
data class SecuritiesRecommendation(
    val creationDate: String,
    val denomination: String,
    val reutersCode: String,
    val currency: String,
    val isin: String,
    val wkn: String?,
    val desknote: List<SecuritiesDesknote>?,
    val opinion: AnalystOpinion,
    val target: BigDecimal?,
    val buyLimit: BigDecimal?,
    val country: Country,
    val stopLoss: BigDecimal?,
    val risk: String?,
    val sector: Sector,
    val kgv: BigDecimal?,
    val dividendYield: BigDecimal?
)
