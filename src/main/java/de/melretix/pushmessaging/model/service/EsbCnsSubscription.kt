/*
 * Holds one customer's subscription to a notification type over a delivery channel, as a record
 * that Gson serializes under the numeric keys "1" to "10" rather than the property names. Every
 * property is a var, so a subscription kept in a set or used as a map key changes its equality and
 * hash code when it is updated.
 */
package de.melretix.pushmessaging.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.model.BusinessLine
import de.melretix.pushmessaging.model.business.CnsChannelType

data class EsbCnsSubscription(
    @SerializedName("1")
    var subscriptionId: Long,

    @SerializedName("2")
    var businessLine: BusinessLine,

    @SerializedName("3")
    var customerId: String,

    @SerializedName("4")
    var notificationType: EsbCnsNotificationType,

    @SerializedName("5")
    var status: EsbCnsStatus,

    @SerializedName("6")
    var lastUpdatedOn: String,

    @SerializedName("7")
    var channelType: CnsChannelType,

    @SerializedName("8")
    var channelId: String,

    @SerializedName("9")
    var excludeSensitiveContent: Boolean,

    @SerializedName("10")
    var filterExpression: String? = null
    ){

    /**
     * Prints every property in declaration order, and filterExpression shows as null when unset.
     */
    override fun toString(): String {
        return "EsbCnsSubscription(" +
                "subscriptionId=$subscriptionId, " +
                "businessLine=$businessLine, " +
                "customerId=$customerId, " +
                "notificationType=$notificationType, " +
                "status=$status, " +
                "lastUpdatedOn=$lastUpdatedOn, " +
                "channelType=$channelType, " +
                "channelId=$channelId, " +
                "excludeSensitiveContent=$excludeSensitiveContent, " +
                "filterExpression=$filterExpression)"
    }


}
