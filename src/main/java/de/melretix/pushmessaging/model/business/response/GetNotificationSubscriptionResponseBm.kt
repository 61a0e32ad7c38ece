/*
 * Holds subscriptions found by a lookup; this list, unlike creation's, is non-nullable.
 */
package de.melretix.pushmessaging.model.business.response

import de.melretix.pushmessaging.model.service.EsbCnsSubscription

data class GetNotificationSubscriptionResponseBm(
    val subscriptions: List<EsbCnsSubscription>
)
