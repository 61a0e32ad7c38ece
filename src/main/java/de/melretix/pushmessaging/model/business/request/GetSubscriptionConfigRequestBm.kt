/*
 * Request data for reading subscription configuration of one business line and channel type.
 */
package de.melretix.pushmessaging.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.pushmessaging.model.business.CnsChannelType

/**
 * Unlike the other requests, customerNumber may be null here.
 */
data class GetSubscriptionConfigRequestBm(
    override val customerNumber: String?,
    val businessLine: BusinessLine,
    val channelType: CnsChannelType
) : BaseRequestBm
