/*
 * Holds price details as display strings, each empty by default so callers set only some.
 */
package de.melretix.snapshot.contract

data class PriceDetailsViewModel(
        val previousLast: String = "",
        val high: String = "",
        val low: String = "",
        val open: String = "",
        val salesUnits: String = "",
        val w52High: String = "",
        val w52Low: String = ""
)
