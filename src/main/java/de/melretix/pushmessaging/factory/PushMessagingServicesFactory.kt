/*
 * Hands out the push messaging services, building the subscription manager and the real
 * notification facade once, on first use, and reusing them afterwards. The subscription manager is
 * built from the core preference storage. The facade getter checks the mock switch on every call,
 * so turning the switch on or off changes what later callers receive. The mock branch bypasses the
 * cached instance.
 */
package de.melretix.pushmessaging.factory

import de.melretix.core.MockFunction
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.isMockFunctionEnabled
import de.melretix.pushmessaging.service.PushNotificationFacade
import de.melretix.pushmessaging.service.SubscriptionsManagement
import de.melretix.pushmessaging.service.impl.PushNotificationFacadeImpl
import de.melretix.pushmessaging.service.impl.PushNotificationFacadeImplMock
import de.melretix.pushmessaging.service.impl.SubscriptionManagementImpl

/**
 * Provides implementations of services for push messaging
 */
object PushMessagingServicesFactory {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers all get the same
     * instance.
     */
    private val subscriptionManagementLazy: Lazy<SubscriptionsManagement> =
        lazy {
            SubscriptionManagementImpl(CoreServiceFactory.getPreferenceStorage())
        }

    private val pushNotificationServicesLazy = lazy {
        PushNotificationFacadeImpl()
    }

    private fun getPushNotificationServices(): PushNotificationFacade =
        pushNotificationServicesLazy.value

    private val getSubscriptionManagementImpl: SubscriptionsManagement
        get() = subscriptionManagementLazy.value

    /**
     * @return Facade service for push messaging, a mock if the mock function is enabled
     */
    fun getPushNotificationFacade(): PushNotificationFacade =
        if (MockFunction.PUSH_NOTIFICATION_SUBSCRIPTIONS.isMockFunctionEnabled()) {
            // A new mock is constructed on every call, unlike the real facade, which is cached.
            PushNotificationFacadeImplMock()
        } else {
            getPushNotificationServices()
        }

    /**
     * @return implementation for managing push notification subscriptions
     */
    fun getSubscriptionManagement(): SubscriptionsManagement =
        getSubscriptionManagementImpl
}
