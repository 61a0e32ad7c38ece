/*
 * Keeps push-subscription state in PreferenceStorage. Filter templates are plain strings under one
 * key per notification type. All subscriptions are a string set of Gson-serialised
 * LocalSubscription objects under PUSH_NOTIFICATION_SUBSCRIPTIONS. Reads decode the whole set, and
 * writes re-encode and replace it.
 */
package de.melretix.pushmessaging.service.impl

import com.google.gson.Gson

import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.pushmessaging.mapper.service.EsbCnsNotificationTypeMapper
import de.melretix.pushmessaging.model.LocalSubscription
import de.melretix.pushmessaging.model.service.EsbCnsStatus
import de.melretix.pushmessaging.service.SubscriptionsManagement

class SubscriptionManagementImpl(private val preferenceStorage: PreferenceStorage) :
    SubscriptionsManagement {

    private val gson = Gson()

    override fun setFilterTemplate(notificationType: NotificationType, template: String) {
        // For a type named FOO the key is FOO_FILTER_TEMPLATE, and getFilterTemplate builds the
        // same key.
        val key = "${notificationType.name}_FILTER_TEMPLATE"
        preferenceStorage.putString(key, template)
    }

    /**
     * Copies status and subscriptionId onto the first stored entry with the same notificationType,
     * changing the decoded object in place, then rewrites the set. With no match the set is
     * written back unchanged, and the given subscription is not added.
     */
    override fun updateSubscription(subscription: LocalSubscription) {
        val subscriptions =
            preferenceStorage.getStringSetOrEmpty("PUSH_NOTIFICATION_SUBSCRIPTIONS")
                .map { str ->
                    return@map gson.fromJson<LocalSubscription>(
                        str,
                        LocalSubscription::class.java
                    )
                }

        val matchedSubscription =
            subscriptions.firstOrNull { sub -> sub.notificationType == subscription.notificationType }

        matchedSubscription?.apply {
            status = subscription.status
            subscriptionId = subscription.subscriptionId
        }


        preferenceStorage.putStringSet("PUSH_NOTIFICATION_SUBSCRIPTIONS", subscriptions.map { it ->
            return@map gson.toJson(it)
        }.toSet())
    }

    override fun getFilterTemplate(notificationType: NotificationType): String {
        val key = "${notificationType.name}_FILTER_TEMPLATE"
        return preferenceStorage.getString(key)
    }

    override fun isSubscribed(notificationType: NotificationType): Boolean {
        // Compares each entry's notificationType with the mapped value, not with the
        // NotificationType argument.
        val esbNotificationType = EsbCnsNotificationTypeMapper().transform(notificationType)
        val subscriptions =
            preferenceStorage.getStringSetOrEmpty("PUSH_NOTIFICATION_SUBSCRIPTIONS")
                .map { str ->
                    return@map gson.fromJson<LocalSubscription>(
                        str,
                        LocalSubscription::class.java
                    )
                }

        val matchedSubscription =
            subscriptions.firstOrNull { sub -> sub?.notificationType == esbNotificationType }
        // Returns false when no entry matches or when the matching entry's status is anything
        // other than ACTIVE.
        return matchedSubscription?.status == EsbCnsStatus.ACTIVE
    }


    override fun saveSubscriptions(subscriptions: List<LocalSubscription>) {

        // Replaces the whole stored set. Entries that serialise to the same JSON collapse into
        // one.
        preferenceStorage.putStringSet("PUSH_NOTIFICATION_SUBSCRIPTIONS", subscriptions.map { it ->
            return@map gson.toJson(it)
        }.toSet())
    }
}
