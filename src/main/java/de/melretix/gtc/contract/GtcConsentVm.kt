/*
 * Immutable display model of one consent, including its documents and whether it is checkable and
 * checked.
 */
package de.melretix.gtc.contract

data class GtcConsentVm(
    val id: String,
    val title: String,
    val description: String,
    val disclaimer: String,
    val documents: List<ConsentDocumentVm>,
    val startDate: String,
    val version: String,
    val isCheckable: Boolean,
    val isChecked: Boolean,
)
