/*
 * Holds subscriptions returned after creation; the list itself may be null.
 */
package de.melretix.pushmessaging.model.business.response

import de.melretix.pushmessaging.model.service.EsbCnsSubscription

data class CreateNotificationSubscriptionResponseBm(
    val subscriptions: List<EsbCnsSubscription>?
)
