package de.melretix.pushmessaging.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.service.EsbCnsNotificationTypeSubscribeSettings

/**
 * Request data for creating subscriptions: several notification type settings share one channel
 * type, and deviceId may be null.
 */
data class CreateNotificationSubscriptionRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val notificationTypes: List<EsbCnsNotificationTypeSubscribeSettings>,
    val channelType: CnsChannelType,
    val deviceId: String?
) : BaseRequestBm {
    /** The device is the push channel: its id goes out as the channel id. */
    val channelId: String? get() = deviceId
}
