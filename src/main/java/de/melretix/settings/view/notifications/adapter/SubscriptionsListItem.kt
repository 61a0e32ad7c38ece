/*
 * Holds one subscription row's texts, notification type and threshold; with no disabled
 * description, the row keeps showing the default description.
 */
package de.melretix.settings.view.notifications.adapter

import de.melretix.core.subscriptionregistry.NotificationType
import java.math.BigDecimal

data class SubscriptionsListItem(
    val subscriptionName: CharSequence,
    val subscriptionDefaultDesc: CharSequence,
    val notificationType: NotificationType,
    val subscriptionDisabledDesc: CharSequence? = null,
    private val filterEnabled: Boolean,
    val threshold: BigDecimal
)
