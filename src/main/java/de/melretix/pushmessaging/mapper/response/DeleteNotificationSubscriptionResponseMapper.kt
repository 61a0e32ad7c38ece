package de.melretix.pushmessaging.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.business.response.DeleteNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.service.response.EsbDeleteNotificationSubscriptionResponse

/**
 * Transform service response that holds information
 * about success of deletion operation to UI model
 */
class DeleteNotificationSubscriptionResponseMapper :
    Transform<EsbDeleteNotificationSubscriptionResponse, DeleteNotificationSubscriptionResponseBm> {
    override fun transform(response: EsbDeleteNotificationSubscriptionResponse?): DeleteNotificationSubscriptionResponseBm? {
        // A missing response or a null success flag maps to false, so it is reported as not
        // deleted.
        return DeleteNotificationSubscriptionResponseBm(response?.success ?: false)
    }
}
