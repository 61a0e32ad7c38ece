package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Cost data for investment funds
 * @property[melreTixFundsCosts] Consors Bank fund costs
 * @property[ongoingCharges] Total administrative fee (current costs)
 * @property[savingsPlanFee] Savings plan fee
 * @property[datetimeVolume] Date/time and type of sales breakdown
 * @property[isSoldByConsors] Flag indicating if the fund is sold by Consors Bank
 */
data class SnapshotFundsCostsBm(
    val melreTixFundsCosts: String,
    val ongoingCharges: String,
    val savingsPlanFee: String?,
    val datetimeVolume: String,
    val isSoldByConsors: Boolean
)
