package de.melretix.pushmessaging.model.service

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are the numbers "1" to "3". Properties can be renamed freely, but changing a
 * number breaks existing payloads.
 */
data class EsbCnsNotificationTypeSubscribeSettings(

    @SerializedName("1")
    val notificationType: EsbCnsNotificationType,

    @SerializedName("2")
    val excludeSensitiveContent: Boolean,

    @SerializedName("3")
    val filterExpression: String?
) {

    /**
     * The settings of a type whose receipt is disabled or not: the flag goes out as field 2.
     */
    constructor(disableReceipt: Boolean, notificationType: EsbCnsNotificationType, filterExpression: String?) :
        this(notificationType, disableReceipt, filterExpression)

    override fun toString(): String {
        return "EsbCnsNotificationTypeSubscribeSettings(notificationType=$notificationType, " +
                "excludeSensitiveContent=$excludeSensitiveContent, " +
                "filterExpression=$filterExpression)"
    }
}
