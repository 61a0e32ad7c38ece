package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Morningstar-specific data
 * @property[starRating] Morningstar rating
 * @property[masterData] Morningstar instrument details
 * @property[biggestLoss] Worst Monthly Loss (min) Worst monthly loss, Start / End date
 */
data class MorningStarBm(
    val starRating: Int,
    val masterData: List<List<String>>,
    val biggestLoss: List<List<String>>
)
