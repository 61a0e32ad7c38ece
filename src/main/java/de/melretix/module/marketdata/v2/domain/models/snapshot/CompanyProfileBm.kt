/*
 * Immutable holder of three logo URL sizes and two portrait strings, none nullable.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

data class CompanyProfileBm(
    val logoUrlSmall: String,
    val logoUrlMedium: String,
    val logoUrlLarge: String,
    val portrait: String,
    val portraitFull: String
)
