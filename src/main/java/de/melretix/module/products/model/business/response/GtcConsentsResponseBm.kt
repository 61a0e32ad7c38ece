/*
 * Holds the consent entries as one non-null list of GtcConsentItemBm.
 */
package de.melretix.module.products.model.business.response

data class GtcConsentsResponseBm(
    val consents: List<GtcConsentItemBm>
)
