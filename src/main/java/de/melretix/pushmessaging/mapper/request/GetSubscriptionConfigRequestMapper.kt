/*
 * Maps a subscription-config business request to the service request by copying business line and
 * channel type. A null input throws IllegalArgumentException.
 */
package de.melretix.pushmessaging.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.request.GetSubscriptionConfigRequestBm
import de.melretix.pushmessaging.model.service.request.EsbGetSubscriptionConfigRequest

/**
 * Transform [GetSubscriptionConfigRequestBm] from business model
 * into service request object
 */
class GetSubscriptionConfigRequestMapper :
    Transform<GetSubscriptionConfigRequestBm, EsbGetSubscriptionConfigRequest> {

    override fun transform(bm: GetSubscriptionConfigRequestBm?): EsbGetSubscriptionConfigRequest {
        return bm?.let {
            // The service request takes exactly these two values from the business model.
            EsbGetSubscriptionConfigRequest(
                businessLine = bm.businessLine,
                channelType = bm.channelType
            )
        } ?: throw IllegalArgumentException("GetSubscriptionConfigRequestBm can't be null")
    }
}
