/*
 * Holds a push notification payload that Gson fills from the numeric JSON keys "1" to "5", with
 * nested NotificationMetadata used for navigation. Fields stay private and are read through
 * getters, while equals and hashCode both use all five fields, so payloads with equal content
 * match as map keys or in comparisons.
 */
package de.melretix.fcm.model

import com.google.gson.annotations.SerializedName
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType

/**
 * object relevant for navigation in case of a push notification.
 */
class DataPayload(
        @SerializedName("1")
        private val title: String?,
        @SerializedName("2")
        private val body: String?,
        @SerializedName("3")
        private val notificationId: String?,
        @SerializedName("4")
        private val notificationType: EsbCnsNotificationType?,
        @SerializedName("5")
        private val metadata: NotificationMetadata?
) {

    fun getBody(): String? = body

    fun getMetadata(): NotificationMetadata? = metadata

    fun getNotificationId(): String? = notificationId

    fun getNotificationType(): EsbCnsNotificationType? = notificationType

    fun getTitle(): String? = title

    /**
     * Compares field by field; Kotlin's != treats two nulls as equal, so payloads that both lack a
     * field still match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataPayload) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (notificationId != other.notificationId) return false
        if (notificationType != other.notificationType) return false
        if (metadata != other.metadata) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable value returns 0 for null, so a payload with every field null
        // hashes to 0.
        var result = title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + notificationId.hashCode()
        result = 31 * result + (notificationType?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DataPayload(" +
                "title=$title, " +
                "body=$body, " +
                "notificationId=$notificationId, " +
                "notificationType=$notificationType, " +
                "metadata=$metadata)"
    }
}
