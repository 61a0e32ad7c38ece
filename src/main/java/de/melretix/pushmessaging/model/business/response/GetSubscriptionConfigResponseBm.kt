/*
 * Holds the subscription configurations returned for a config request, as a non-nullable list.
 */
package de.melretix.pushmessaging.model.business.response

import de.melretix.pushmessaging.model.service.EsbCnsSubscriptionConfig

data class GetSubscriptionConfigResponseBm(
    val subscriptionConfigs: List<EsbCnsSubscriptionConfig>
)
