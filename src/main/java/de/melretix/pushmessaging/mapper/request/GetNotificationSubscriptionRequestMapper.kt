/*
 * Builds the get-subscription service request from the business request by copying business line,
 * subscription id, channel type and channel id. A null input throws IllegalArgumentException.
 */
package de.melretix.pushmessaging.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.request.GetNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.service.request.EsbGetNotificationSubscriptionRequest

/**
 * Transform [GetNotificationSubscriptionRequestBm]
 * into web service request object [EsbGetNotificationSubscriptionRequest]
 */
class GetNotificationSubscriptionRequestMapper :
    Transform<GetNotificationSubscriptionRequestBm, EsbGetNotificationSubscriptionRequest> {

    override fun transform(bm: GetNotificationSubscriptionRequestBm?): EsbGetNotificationSubscriptionRequest {
        return bm?.let {
            // Field values pass through without defaults or checks. Only a null model as a whole
            // is rejected.
            EsbGetNotificationSubscriptionRequest(
                businessLine = bm.businessLine,
                subscriptionId = bm.subscriptionId,
                channelType = bm.channelType,
                channelId = bm.channelId
            )
        } ?: throw IllegalArgumentException("GetNotificationSubscriptionRequestBm can't be null")
    }
}
