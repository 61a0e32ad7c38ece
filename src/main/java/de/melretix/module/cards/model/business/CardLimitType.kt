/*
 * Lists monthly, weekly and daily card limit periods, plus an UNKNOWN value.
 */
package de.melretix.module.cards.model.business

enum class CardLimitType {
    MONTHLY,
    WEEKLY,
    DAILY,
    UNKNOWN
}
