/*
 * Immutable pairing of an ISIN with its AnalystOption entries; data-class equality compares both.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

data class AnalystOpinionResponseBm(
        val isin: String,
        val options: List<AnalystOption>
)
