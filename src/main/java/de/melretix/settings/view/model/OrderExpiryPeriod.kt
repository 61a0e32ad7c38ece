package de.melretix.settings.view.model

import java.io.Serializable
import java.math.BigDecimal

enum class OrderExpiryPeriod(val day: BigDecimal) : Serializable {
    PERIOD_1DAY(BigDecimal(1)),
    PERIOD_2DAYS(BigDecimal(2)),
    PERIOD_3DAYS(BigDecimal(3)),
    ;

    companion object {
        /**
         * Parses the enum from its day value.
         *
         * @param day Day value represented by a [BigDecimal].
         *
         * @return An [OrderExpiryPeriod] instance if found a matching value, `null` otherwise.
         */
        fun fromDay(day: BigDecimal?): OrderExpiryPeriod? {
            // BigDecimal equality compares scale too, so a day of 1.0 matches no entry and null
            // returns null.
            return values().firstOrNull { it.day == day }
        }
    }
}
