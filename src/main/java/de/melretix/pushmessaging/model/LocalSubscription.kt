/*
 * Holds one subscription's notification type, activation status, identifier and filter settings.
 * The status, id and filter expression are mutable, and filterEnabled and filterExpression must
 * always be passed.
 */
package de.melretix.pushmessaging.model

import de.melretix.pushmessaging.model.service.EsbCnsNotificationType
import de.melretix.pushmessaging.model.service.EsbCnsStatus

data class LocalSubscription(
    val notificationType: EsbCnsNotificationType = EsbCnsNotificationType.UNKNOWN,
    var status: EsbCnsStatus = EsbCnsStatus.INACTIVE,
    var subscriptionId: Long = 0,
    val filterEnabled: Boolean,
    var filterExpression: String?
)
