package de.melretix.core.mock.model.business.notifications

/**
 * Every field is optional and defaults to null. deviceAuthRequestId is a Long and targetScreen an
 * Int.
 */
data class NotificationMockMetadataBm(
    val productId: String? = null,
    val productType: String? = null,
    val orderId: String? = null,
    val idNotation: String? = null,
    val transactionId: String? = null,
    val cardId: String? = null,
    val authorisationId: String? = null,
    val authFlow: String? = null,
    val consentIdExternal: String? = null,
    val deviceAuthRequestId: Long? = null,
    val targetScreen: Int? = null
)
