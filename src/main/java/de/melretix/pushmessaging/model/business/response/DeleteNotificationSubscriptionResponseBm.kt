/*
 * Reports whether a subscription delete succeeded, as a single flag.
 */
package de.melretix.pushmessaging.model.business.response

data class DeleteNotificationSubscriptionResponseBm(
    val success: Boolean
)
