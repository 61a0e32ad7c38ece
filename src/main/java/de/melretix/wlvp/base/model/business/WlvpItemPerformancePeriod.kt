/*
 * Performance periods, each carrying a short label.
 */
package de.melretix.wlvp.base.model.business

/**
 * The labels don't follow the constant names: ONE_WEEK maps to "5D" and YEAR_TO_DATE to "CY".
 */
enum class WlvpItemPerformancePeriod(val shortName: String) {
    YEAR_TO_DATE(shortName = "CY"),
    INTRADAY(shortName = "1D"),
    ONE_WEEK(shortName = "5D"),
    ONE_MONTH(shortName = "1M"),
    THREE_MONTHS(shortName = "3M"),
    SIX_MONTHS(shortName = "6M"),
    ONE_YEAR(shortName = "1Y"),
    THREE_YEARS(shortName = "3Y")

}
