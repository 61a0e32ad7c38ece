/*
 * Record of one integer scoring value with its key and group strings.
 */
package de.melretix.module.products.model.business.response

data class SurveyScoringBm(
    val scoringMetaValue: Int,
    val scoringMetaKey: String,
    val scoringMetaGrp: String
)
