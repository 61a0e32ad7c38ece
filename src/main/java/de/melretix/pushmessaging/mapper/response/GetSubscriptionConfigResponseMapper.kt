/*
 * Wraps the subscription configs of a service response in the business model. A missing response
 * or list is replaced by an empty list, so the result is never null.
 */
package de.melretix.pushmessaging.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.response.GetSubscriptionConfigResponseBm
import de.melretix.pushmessaging.model.service.response.EsbGetSubscriptionConfigResponse

/**
 * Transform service response [EsbGetSubscriptionConfigResponse]
 * which holds the subscription configs into UI model [GetSubscriptionConfigResponseBm]
 */
class GetSubscriptionConfigResponseMapper :
    Transform<EsbGetSubscriptionConfigResponse, GetSubscriptionConfigResponseBm> {
    override fun transform(response: EsbGetSubscriptionConfigResponse?): GetSubscriptionConfigResponseBm? {
        // For example, a null response yields a model whose config list is empty, not null.
        return GetSubscriptionConfigResponseBm(response?.subscriptionConfigs ?: emptyList())
    }
}
