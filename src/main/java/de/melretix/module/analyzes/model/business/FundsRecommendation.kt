/*
 * Immutable record of one recommended fund keyed by isin; only wkn and replicationType are
 * nullable, and both default to null.
 */
package de.melretix.module.analyzes.model.business

data class FundsRecommendation(
    val isin: String,
    val wkn: String? = null,
    val fundName: String,
    val assetClass: String,
    val opinion: String,
    val savingsPlanCapable: Boolean,
    val currency: String,
    val distribution: DistributionType,
    val replicationType: String? = null,
    val fundType: FundType
)
