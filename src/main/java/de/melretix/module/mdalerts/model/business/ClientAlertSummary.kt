/*
 * Pairs a current alert count with a maximum alert count.
 */
package de.melretix.module.mdalerts.model.business

data class ClientAlertSummary(
    val alertCount: Int,
    val maxAlerts: Int,
)
