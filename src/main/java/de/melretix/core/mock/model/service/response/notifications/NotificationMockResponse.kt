/*
 * Bundles the name, type, title, body, id and metadata of one mocked notification. As a data class
 * it gets value equality and copy.
 */
package de.melretix.core.mock.model.service.response.notifications

data class NotificationMockResponse(
    var notificationName: String,
    var notificationType: String,
    var notificationTitle: String,
    var notificationBody: String,
    var notificationId: String,
    var notificationMetadata: NotificationMockMeta
)
