package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Rating indicators from Aktien Inspektor
 *  @property[interest] Chance rating
 *  @property[risk] Risk rating
 */
data class StocksRatingBm(
    val interest: StockInterestRating,
    val risk: StockRiskRating
)
