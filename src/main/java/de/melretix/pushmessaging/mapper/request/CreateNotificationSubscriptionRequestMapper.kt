/*
 * Copies the four fields of a create-subscription business request one to one into the service
 * request. A null input is rejected with IllegalArgumentException instead of producing a null.
 */
package de.melretix.pushmessaging.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.request.CreateNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.service.request.EsbCreateNotificationSubscriptionRequest

/**
 * Transform [CreateNotificationSubscriptionRequestBm] from business model
 * into service request object[EsbCreateNotificationSubscriptionRequest]
 */
class CreateNotificationSubscriptionRequestMapper :
    Transform<CreateNotificationSubscriptionRequestBm, EsbCreateNotificationSubscriptionRequest> {

    override fun transform(bm: CreateNotificationSubscriptionRequestBm?): EsbCreateNotificationSubscriptionRequest {
        // Despite the nullable parameter, a null model never yields a request: the elvis branch
        // throws, so callers must pass a non-null value.
        return bm?.let {
            EsbCreateNotificationSubscriptionRequest(
                businessLine = bm.businessLine,
                notificationTypes = bm.notificationTypes,
                channelType = bm.channelType,
                channelId = bm.channelId
            )
        } ?: throw IllegalArgumentException("CreateNotificationSubscriptionRequestBm can't be null")
    }
}
