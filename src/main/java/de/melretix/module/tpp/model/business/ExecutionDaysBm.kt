package de.melretix.module.tpp.model.business

/**
 * Day of execution of a periodic payment: a day of the month, the month's last day or a weekday.
 * The names match MwExecutionDays, which the mapper compares by name.
 */
enum class ExecutionDaysBm {
    DAY_01,
    DAY_02,
    DAY_03,
    DAY_04,
    DAY_05,
    DAY_06,
    DAY_07,
    DAY_08,
    DAY_09,
    DAY_10,
    DAY_11,
    DAY_12,
    DAY_13,
    DAY_14,
    DAY_15,
    DAY_16,
    DAY_17,
    DAY_18,
    DAY_19,
    DAY_20,
    DAY_21,
    DAY_22,
    DAY_23,
    DAY_24,
    DAY_25,
    DAY_26,
    DAY_27,
    DAY_28,
    DAY_29,
    DAY_30,
    DAYLAST,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY
}
