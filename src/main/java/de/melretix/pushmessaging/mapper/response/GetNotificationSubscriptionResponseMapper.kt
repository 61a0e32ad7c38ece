/*
 * Wraps the subscription list of a service response in the business model. A null response or null
 * list becomes an empty list, so callers always get a usable model.
 */
package de.melretix.pushmessaging.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.response.GetNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.service.response.EsbGetNotificationSubscriptionResponse

/**
 * Transform [EsbGetNotificationSubscriptionResponse] that holds information
 * about all subscriptions into UI model
 */
class GetNotificationSubscriptionResponseMapper :
    Transform<EsbGetNotificationSubscriptionResponse, GetNotificationSubscriptionResponseBm> {
    override fun transform(response: EsbGetNotificationSubscriptionResponse?): GetNotificationSubscriptionResponseBm? {
        // For example, a null response yields a model holding emptyList() rather than null.
        return GetNotificationSubscriptionResponseBm(response?.subscriptions ?: emptyList())
    }

}
