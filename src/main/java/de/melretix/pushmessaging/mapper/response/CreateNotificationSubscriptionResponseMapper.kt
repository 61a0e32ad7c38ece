package de.melretix.pushmessaging.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.response.CreateNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.service.response.EsbCreateNotificationSubscriptionResponse

/**
 * transform service response object that contains
 * list of created subscriptions data into ui model
 */
class CreateNotificationSubscriptionResponseMapper :
    Transform<EsbCreateNotificationSubscriptionResponse, CreateNotificationSubscriptionResponseBm> {
    override fun transform(response: EsbCreateNotificationSubscriptionResponse?): CreateNotificationSubscriptionResponseBm? {
        // This never returns null. A missing response gives a model whose subscriptions are null
        // rather than an empty list.
        return CreateNotificationSubscriptionResponseBm(response?.subscriptions)
    }
}
