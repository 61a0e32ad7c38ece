/*
 * Describes the config for one notification type on a channel within a business line, which Gson
 * serializes under numeric keys. Key "5" is never used, so notificationType goes out as "6".
 * Optional key/value settings travel in extraConfigValue, which may be null.
 */
package de.melretix.pushmessaging.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.model.BusinessLine
import de.melretix.pushmessaging.model.business.CnsChannelType

data class EsbCnsSubscriptionConfig(
    @SerializedName("1")
    var subscriptionConfigId: Long?,

    @SerializedName("2")
    var businessLine: BusinessLine,

    @SerializedName("3")
    var channelType: CnsChannelType,

    @SerializedName("4")
    var extraConfigValue: List<SubscriptionExtraConfig>?,

    @SerializedName("6")
    var notificationType: EsbCnsNotificationType
) {

    override fun toString(): String {
        return "EsbCnsSubscriptionConfig(subscriptionConfigId=$subscriptionConfigId, " +
                "businessLine=$businessLine, " +
                "channelType=$channelType, " +
                "extraConfigValue=$extraConfigValue, " +
                "notificationType=$notificationType)"
    }
}
