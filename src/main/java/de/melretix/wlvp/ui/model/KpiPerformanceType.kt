/*
 * Lists the five keys that identify a KpiPerformanceModel entry.
 */
package de.melretix.wlvp.ui.model

enum class KpiPerformanceType {
    INVESTED_CAPITAL,

    INTRADAY_PERC,

    INTRADAY_ABS,

    TOTAL_PERC,

    TOTAL_ABS
}
