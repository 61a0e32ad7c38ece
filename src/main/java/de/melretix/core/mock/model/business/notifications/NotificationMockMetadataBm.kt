/*
 * Metadata carried by a mock notification: identifiers for the product, order, transaction, card,
 * authorisation and consent involved. Every property is nullable and defaults to null, so a mock
 * can set any subset of them. deviceAuthRequestId is a Long and targetScreen an Int, while the
 * rest are strings.
 */
package de.melretix.core.mock.model.business.notifications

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
    val targetScreen: Int? = null,
    // What the mock service's metadata carries besides: where, for whom and from whom a mock
    // notification comes.
    val category: String? = null,
    val subCategory: String? = null,
    val channel: String? = null,
    val sender: Int? = null,
    val recipient: String? = null,
    val language: String? = null,
    val version: String? = null,
    val locale: String? = null,
    val region: String? = null,
    val source: String? = null
)
