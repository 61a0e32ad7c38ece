/*
 * Translates the service layer's risk rating into the domain enum, with UNKNOWN as the fallback.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.service.response.snapshot.StockRiskRatingServiceEnum

enum class StockRiskRating {
    LOW_RISK, MEDIUM_RISK, HIGH_RISK, UNKNOWN;

    companion object {
        fun fromService(srrse: StockRiskRatingServiceEnum?): StockRiskRating {
            // The else branch sends null, and any service constant not listed here, to UNKNOWN.
            return when (srrse) {
                StockRiskRatingServiceEnum.AKTIEN_INSPEKTOR_LOW_RISK -> LOW_RISK
                StockRiskRatingServiceEnum.AKTIEN_INSPEKTOR_MEDIUM_RISK -> MEDIUM_RISK
                StockRiskRatingServiceEnum.AKTIEN_INSPEKTOR_HIGH_RISK -> HIGH_RISK
                else -> UNKNOWN
            }
        }
    }
}
