/*
 * Holds one notification type's settings: whether its filter is on, and its BigDecimal threshold.
 */
package de.melretix.settings.presenter.notifications

import de.melretix.core.subscriptionregistry.NotificationType

import java.math.BigDecimal

data class NotificationVm(
    val notificationType: NotificationType,
    val filterEnabled: Boolean,
    val threshold: BigDecimal
)
