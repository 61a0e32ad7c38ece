package de.melretix.pushmessaging.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType

/**
 * Unlike the create request, this holds at most one notification type, and every selector may be
 * null.
 */
data class DeleteNotificationSubscriptionRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val notificationType: EsbCnsNotificationType?,
    val subscriptionId: Long?,
    val deviceId: String?
) : BaseRequestBm {
    /** The device is the push channel: its id goes out as the channel id. */
    val channelId: String? get() = deviceId
}
