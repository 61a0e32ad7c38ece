/*
 * One element of the list that fetchNotificationMocks delivers; every field, including the
 * metadata object, is non-null.
 */
package de.melretix.core.mock.model.business.notifications

data class NotificationMockResponseBm(
    val notificationName: String,
    val notificationType: String,
    val notificationTitle: String,
    val notificationBody: String,
    val notificationId: String,
    val notificationMetadata: NotificationMockMetadataBm
)
