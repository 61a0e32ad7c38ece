/*
 * Holds seven period codes: index 0 is empty, indices 1 and 2 are both "1D".
 */
package de.melretix.wlvp.base.utils

object TimePeriod {
    val periods =
        arrayOf(
            "",
            "1D",
            "1D",
            "5D",
            "1M",
            "1Y",
            "3Y"
        )
}
