/*
 * Lists the three states an alert can report, as AlertResponse uses.
 */
package de.melretix.module.mdalerts.model.business

enum class AlertStatus {
    ACTIVE,
    TRIGGERED,
    EXPIRED,
}
