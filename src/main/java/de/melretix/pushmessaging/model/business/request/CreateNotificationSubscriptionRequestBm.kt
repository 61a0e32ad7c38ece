package de.melretix.pushmessaging.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.service.EsbCnsNotificationTypeSubscribeSettings

/**
 * Request data for creating subscriptions: several notification type settings share one channel
 * type, and channelId may be null.
 */
data class CreateNotificationSubscriptionRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val notificationTypes: List<EsbCnsNotificationTypeSubscribeSettings>,
    val channelType: CnsChannelType,
    val channelId: String?
) : BaseRequestBm
