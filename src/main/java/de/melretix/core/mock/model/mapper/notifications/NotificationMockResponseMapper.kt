/*
 * Builds one notification business model from a notification service response. The top-level text
 * fields and the nested metadata fields are copied field by field. Missing top-level strings are
 * replaced with empty strings, while metadata values keep their nulls.
 */
package de.melretix.core.mock.model.mapper.notifications

import de.melretix.core.mock.model.business.notifications.NotificationMockMetadataBm
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.core.mock.model.service.response.notifications.NotificationMockResponse
import de.melretix.core.utilities.Transform

/**
 * This class maps the [NotificationMockResponse] (the API service response)
 * to [NotificationMockResponseBm] (the business model)
 */
class NotificationMockResponseMapper :
    Transform<NotificationMockResponse, NotificationMockResponseBm> {
    /**
     * A null response does not throw. Every top-level string comes out empty, and the metadata
     * fields are all null.
     */
    override fun transform(notificationMockResponse: NotificationMockResponse?): NotificationMockResponseBm {
        // The first five arguments are positional and all strings. Their order must match the
        // constructor's parameter order, or values are silently swapped, for example title ending
        // up in name.
        val notificationMockResponseBm = NotificationMockResponseBm(
            notificationMockResponse?.notificationName.orEmpty(),
            notificationMockResponse?.notificationType.orEmpty(),
            notificationMockResponse?.notificationTitle.orEmpty(),
            notificationMockResponse?.notificationBody.orEmpty(),
            notificationMockResponse?.notificationId.orEmpty(),
            notificationMetadata = NotificationMockMetadataBm(
                category = notificationMockResponse?.notificationMetadata?.category,
                subCategory = notificationMockResponse?.notificationMetadata?.subCategory,
                channel = notificationMockResponse?.notificationMetadata?.channel,
                sender = notificationMockResponse?.notificationMetadata?.sender,
                recipient = notificationMockResponse?.notificationMetadata?.recipient,
                language = notificationMockResponse?.notificationMetadata?.language,
                version = notificationMockResponse?.notificationMetadata?.version,
                locale = notificationMockResponse?.notificationMetadata?.locale,
                region = notificationMockResponse?.notificationMetadata?.region,
                source = notificationMockResponse?.notificationMetadata?.source
            )
        )
        // The metadata object is always created, even when the response carries no metadata, so
        // callers can read it without a null check.
        return notificationMockResponseBm
    }
}
