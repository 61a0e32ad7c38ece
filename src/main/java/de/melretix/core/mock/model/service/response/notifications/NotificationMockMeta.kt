/*
 * Holds optional descriptive attributes for a mocked notification response. Every field is
 * nullable and defaults to null, so callers can pass any subset by name.
 */
package de.melretix.core.mock.model.service.response.notifications

class NotificationMockMeta(
    val region: String? = null,
    val locale: String? = null,
    val recipient: String? = null,
    val source: String? = null,
    val language: String? = null,
    val channel: String? = null,
    val category: String? = null,
    val subCategory: String? = null,
    val version: String? = null,
    val sender: Int? = null
)
