/*
 * Declares local storage of push subscriptions: a filter template string per notification type, a
 * subscribed check, and saving or updating stored LocalSubscription records.
 */
package de.melretix.pushmessaging.service

import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.pushmessaging.model.LocalSubscription

interface SubscriptionsManagement {

    fun setFilterTemplate(notificationType: NotificationType, template : String)

    fun getFilterTemplate(notificationType: NotificationType) : String

    fun isSubscribed(notificationType: NotificationType) : Boolean

    fun updateSubscription(subscription: LocalSubscription)

    fun saveSubscriptions(subscriptions: List<LocalSubscription>)
}
