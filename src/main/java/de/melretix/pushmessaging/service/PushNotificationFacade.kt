/*
 * Declares the callback-based operations for push messaging: fetching the FCM token, deleting the
 * instance ID, creating, reading and deleting notification subscriptions, and reading their
 * configuration. No method returns a value. Each outcome goes to a RequestCallback whose error
 * type is ErrorResponseBm. The implementations shown either wrap Firebase and the network layer or
 * do nothing at all.
 */
package de.melretix.pushmessaging.service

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

interface PushNotificationFacade {
    /**
     * On success the callback receives the token string.
     */
    fun fetchFcmToken(callback: RequestCallback<String, ErrorResponseBm>)

    fun deleteNotificationSubscription(
        deleteNotificationSubscriptionRequestBm: DeleteNotificationSubscriptionRequestBm,
        callback: RequestCallback<DeleteNotificationSubscriptionResponseBm, ErrorResponseBm>
    )

    fun createNotificationSubscription(
        createNotificationSubscriptionRequestBm: CreateNotificationSubscriptionRequestBm,
        callback: RequestCallback<CreateNotificationSubscriptionResponseBm, ErrorResponseBm>
    )

    fun getNotificationSubscription(
        notificationSubscriptionsRequestBm: GetNotificationSubscriptionRequestBm,
        callback: RequestCallback<GetNotificationSubscriptionResponseBm, ErrorResponseBm>
    )

    /**
     * The Boolean reports success, but PushNotificationFacadeImpl only ever sends true and uses
     * onError for failures.
     */
    fun deleteInstanceId(callback: RequestCallback<Boolean, ErrorResponseBm>)

    fun getSubscriptionConfig(
        configRequestBm: GetSubscriptionConfigRequestBm,
        callback: RequestCallback<GetSubscriptionConfigResponseBm, ErrorResponseBm>
    )
}
