/*
 * Implements PushNotificationFacade with empty method bodies: no Firebase call, no network request
 * and no callback invocation. A caller that waits for onResult or onError before continuing is
 * never resumed by this implementation, because neither is called.
 */
package de.melretix.pushmessaging.service.impl

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.pushmessaging.model.business.request.CreateNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.DeleteNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetSubscriptionConfigRequestBm
import de.melretix.pushmessaging.model.business.response.CreateNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.DeleteNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetSubscriptionConfigResponseBm
import de.melretix.pushmessaging.service.PushNotificationFacade

/**
 * Holds no state and takes no constructor arguments, so it fits anywhere a PushNotificationFacade
 * is expected.
 */
class PushNotificationFacadeImplMock : PushNotificationFacade {

    /**
     * No token is fetched, and the callback is dropped.
     */
    override fun fetchFcmToken(callback: RequestCallback<String, ErrorResponseBm>) {
    }

    override fun deleteNotificationSubscription(
        deleteNotificationSubscriptionRequestBm: DeleteNotificationSubscriptionRequestBm,
        callback: RequestCallback<DeleteNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
    }

    /**
     * Ignores the request, so no subscription is created and nothing is reported.
     */
    override fun createNotificationSubscription(
        createNotificationSubscriptionRequestBm: CreateNotificationSubscriptionRequestBm,
        callback: RequestCallback<CreateNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
    }

    override fun getNotificationSubscription(
        notificationSubscriptionsRequestBm: GetNotificationSubscriptionRequestBm,
        callback: RequestCallback<GetNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
    }

    /**
     * Leaves the instance ID untouched and never reports true or an error.
     */
    override fun deleteInstanceId(callback: RequestCallback<Boolean, ErrorResponseBm>) {
    }

    /**
     * Returns without a configuration, and the callback is never called.
     */
    override fun getSubscriptionConfig(
        configRequestBm: GetSubscriptionConfigRequestBm,
        callback: RequestCallback<GetSubscriptionConfigResponseBm, ErrorResponseBm>
    ) {
    }
}
