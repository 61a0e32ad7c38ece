/*
 * Lists repeat intervals: month multiples up to YEARLY, then the weekly ones, so ordinal order
 * does not sort by interval length.
 */
package de.melretix.module.tpp.model.business

enum class ExecutionPeriodicityBm {
    MONTHLY,
    TWOMONTHLY,
    QUARTERLY,
    FOURMONTHLY,
    FIVEMONTHLY,
    BIANNUAL,
    SEVENMONTHLY,
    EIGHTMONTHLY,
    NINEMONTHLY,
    TENMONTHLY,
    ELEVENMONTHLY,
    YEARLY,
    WEEKLY,
    TWOWEEKLY,
}
