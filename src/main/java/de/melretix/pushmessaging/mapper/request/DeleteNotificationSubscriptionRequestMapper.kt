/*
 * Copies a delete-subscription business request into the service request field by field. A null
 * input throws IllegalArgumentException instead of returning a value.
 */
package de.melretix.pushmessaging.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.request.DeleteNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.service.request.EsbDeleteNotificationSubscriptionRequest

/**
 * Transform [DeleteNotificationSubscriptionRequestBm] from business model
 * into service request object [EsbDeleteNotificationSubscriptionRequest]
 */
class DeleteNotificationSubscriptionRequestMapper :
    Transform<DeleteNotificationSubscriptionRequestBm, EsbDeleteNotificationSubscriptionRequest> {

    override fun transform(bm: DeleteNotificationSubscriptionRequestBm?): EsbDeleteNotificationSubscriptionRequest {
        return bm?.let {
            // The business field notificationType feeds the service field notificationTypes
            // directly, with no conversion. Business line, subscription id and channel id are
            // copied as they are.
            EsbDeleteNotificationSubscriptionRequest(
                businessLine = bm.businessLine,
                notificationTypes = bm.notificationType,
                subscriptionId = bm.subscriptionId,
                channelId = bm.channelId
            )
        } ?: throw IllegalArgumentException("DeleteNotificationSubscriptionRequestBm can't be null")
    }
}
