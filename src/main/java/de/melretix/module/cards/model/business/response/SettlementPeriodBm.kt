/*
 * Enumerates settlement periods, quarterly or yearly, each with a lowercase string value.
 */
package de.melretix.module.cards.model.business.response

enum class SettlementPeriodBm(val value: String) {
    QUARTERLY("quarterly"),
    YEARLY("yearly")
}
