/*
 * Enumerates fee billing periods, each paired with a lowercase string value.
 */
package de.melretix.module.cards.model.business.response

enum class FeePeriodBm(val value: String) {
    MONTHLY("monthly"),
    YEARLY("yearly")
}
