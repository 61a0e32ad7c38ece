package de.melretix.core.mock.model.service.response.notifications

/**
 * Plain class, not a data class, so two instances with equal fields are still unequal. Every field
 * defaults to null so a mock can set only the entries it needs.
 */
class NotificationMockMeta(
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
