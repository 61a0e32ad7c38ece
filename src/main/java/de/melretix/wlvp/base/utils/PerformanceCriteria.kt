/*
 * Holds one shared array of five fixed criterion label strings.
 */
package de.melretix.wlvp.base.utils

object PerformanceCriteria {
    val criteria =
        arrayOf(
            "Intraday",
            "IntradayEUR",
            "Gesamt",
            "GesamtEUR",
            "Wert"
        )
}
