package de.melretix.pushmessaging.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.pushmessaging.model.business.CnsChannelType

/**
 * Channel type is required here, while subscriptionId and deviceId are optional and may be null.
 */
data class GetNotificationSubscriptionRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val subscriptionId: Long?,
    val channelType: CnsChannelType,
    val deviceId: String?
) : BaseRequestBm {
    /** The device is the push channel: its id goes out as the channel id. */
    val channelId: String? get() = deviceId
}
