package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Top position in the fund value
 * @property[investmentPct] Allocation [%]
 * @property[nameInstrument] Name of the instrument in which it is invested.
 */
data class TopPositionBm(
    val investmentPct: Double,
    val nameInstrument: String
)
