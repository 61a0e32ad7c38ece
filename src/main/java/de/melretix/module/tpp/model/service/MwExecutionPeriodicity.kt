/*
 * Fourteen periodicity constants: twelve month-based, from MONTHLY to YEARLY, then WEEKLY and
 * TWOWEEKLY.
 */
package de.melretix.module.tpp.model.service

enum class MwExecutionPeriodicity {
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
    TWOWEEKLY
}
