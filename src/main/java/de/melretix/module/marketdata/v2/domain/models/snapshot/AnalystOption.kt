/*
 * Immutable analyst entry whose nine properties are all non-null and required; equality, hashing
 * and copy cover every one.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

data class AnalystOption(
        val author: String,
        val isValid: Boolean,
        val formattedPubDate: String,
        val pubDate: String,
        val title: String,
        val link: String,
        val extId: String,
        val extendedItemContent: String,
        val categories: List<String>
)
