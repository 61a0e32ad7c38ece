package de.melretix.wlvp.base.domain.models.watchlist

/**
 *
 * @param intradayPerf [Double] - Intraday-Wert des Wertpapiers
 * @property securities List<[CBWLCompactItem]>? - Liste aus Wertpapieren
 */
data class CBWLCompact(val intradayPerf: Double, val securities: List<CBWLCompactItem>?)
