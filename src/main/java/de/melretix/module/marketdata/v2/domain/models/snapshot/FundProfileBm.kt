/*
 * Immutable pair of a fund strategy string and a document URL, both non-null.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

data class FundProfileBm(
    val strategy: String,
    val investorInformationDocumentUrl: String
)
