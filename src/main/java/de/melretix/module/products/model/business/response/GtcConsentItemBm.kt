/*
 * Describes one consent entry; only the two dependency lists may be null.
 */
package de.melretix.module.products.model.business.response

/**
 * startDate and version are kept as plain strings, so this class checks no date or version format.
 */
data class GtcConsentItemBm(
    val category: String,
    val description: String,
    val identifier: String,
    val name: String,
    val startDate: String,
    val version: String,
    val chainDependencies: List<String>?,
    val categoryDependencies: List<String>?
)
