package de.melretix.fcm.view

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.fcm.model.DataPayload
import de.melretix.R

/**
 * Manages the push notifications setup
 *
 * @param context the Context
 * @see ContextWrapper
 *
 */
class NotificationHelper(context: Context?) : ContextWrapper(context) {

    /**
     * Both ids derive from the package name held by ApplicationContextHolder when the companion is
     * first used. For example, package "com.example" gives the channel "com.example_general".
     */
    companion object {

        /**
         * the channel id
         *
         * @see Notification.Builder.setChannelId
         */
        private val generalChannelId: String = "${ApplicationContextHolder.context.packageName}_general"

        /**
         * the group key
         */
        private val orderGroupKey: String = "${ApplicationContextHolder.context.packageName}_order_group_key"
    }

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)


    /**
     * The channel is registered on construction, before any builder uses generalChannelId. From
     * API 26, notifications posted to an unregistered channel are not shown.
     */
    init {
        ensureChannel(generalChannelId)
    }

    /**
     * creates the summary Notification of a notification group
     *
     * @param contentTitle a title to be shown as Notification title
     * @param groupKey the group key of all notifications
     * @return the finalized notification [Notification]
     *
     * @see NotificationCompat.Builder.build
     */
    private fun buildSummaryNotification(contentTitle: String?, groupKey: String): Notification {
        return createBuilder()
            .setContentTitle(contentTitle)
            .setSmallIcon(R.drawable.ic_melretix_logo_rgb)
            .setColor(ContextCompat.getColor(
                this,
                R.color.notificationColorWithAlpha_cons_color_teal_170)
            )
            .setGroupSummary(true)
            .setGroup(groupKey)
            .setAutoCancel(true)
            .build()
    }

    /**
     * creates a Notification Builder for the Android platform
     * with all attributes needed to show the notification in
     * the status bar
     *
     * @param title a title to be shown as Notification title
     * @param content the content of the notification
     * @param groupKey the group key of all notifications
     * @param intent the intent to be launch
     * @return the finalized notification [Notification]
     *
     * @see NotificationCompat.Builder.build
     * @see NotificationCompat.Builder.setStyle
     */
    private fun buildDetailNotification(title: String?, content: String?, groupKey: String, intent: PendingIntent?): Notification {
        return createBuilder()
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.drawable.ic_melretix_logo_rgb)
            .setDefaults(3)
            .setColor(ContextCompat.getColor(
                this,
                R.color.notificationColorWithAlpha_cons_color_halloween_violet_170)
            )
            .setGroup(groupKey)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setAutoCancel(true)
            .setContentIntent(intent)
            .build()
    }

    /**
     * creates a Notification Channel for the Android platform
     *
     * @param channelId a String containing a channel id
     * @return returns the Notification Channel if channel id match to the generalChannelId
     *
     * @see NotificationChannel
     */
    @TargetApi(android.os.Build.VERSION_CODES.O)
    private fun createChannel(channelId: String): NotificationChannel? {
        lateinit var channel: NotificationChannel

        // Only generalChannelId yields a channel. Any other id returns null, and ensureChannel
        // then does nothing.
        if(channelId == generalChannelId) {
            channel = NotificationChannel(
                channelId,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        } else {
            return null
        }
        return channel
    }

    /**
     * creates a Notification Builder for the Android platform
     *
     * @return the notification builder [NotificationCompat.Builder]
     *
     * @see NotificationCompat.Builder
     */
    private fun createBuilder(): NotificationCompat.Builder = NotificationCompat.Builder(this, generalChannelId)

    /**
     * ensures the Notification Channel for the Android platform
     *
     *
     * @see createChannel
     */
    private fun ensureChannel(channelId: String) {
        // Channels exist only from API 26. Below that, nothing is registered and the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = createChannel(channelId)
            channel?.let {
                it.enableLights(true)
                it.enableVibration(true)
                it.lightColor = Color.BLUE
                // On a secure lock screen, the notification is shown but its content is hidden.
                it.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel whose id already exists does not reset its importance, so
                // every new helper instance may repeat this call.
                notificationManager.createNotificationChannel(it)
            }
        }
    }

    /**
     * Posts the payload as a detail notification under orderGroupKey. On API 24 and above, a group
     * summary is posted as well.
     */
    fun showNotification(dataPayload: DataPayload, pendingIntent: PendingIntent){
        val contentTitle = dataPayload.getTitle()
        val contentBody = dataPayload.getBody()
        val groupKey = orderGroupKey

        val notification = buildDetailNotification(contentTitle, contentBody, groupKey, pendingIntent)

        // The summary uses the body as its title. It is only posted where bundled groups are
        // supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            val notificationSummary = buildSummaryNotification(
                contentBody,
                groupKey

            )

            // With a fixed tag and id 111, there is a single summary per group key, and each call
            // replaces the previous one.
            notificationManager.notify(
                groupKey,
                111,
                notificationSummary
            )
        }

        // The tag is notificationId and the id is its hashCode. A repeated notificationId replaces
        // its earlier notification, while distinct ids stack within the group.
        notificationManager.notify(
            dataPayload.getNotificationId(),
            dataPayload.getNotificationId().hashCode(),
            notification
        )
    }

}
