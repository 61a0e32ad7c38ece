package de.melretix.module.products.model.business.response

/**
 * Only type has a default (OTHER); name and url must always be supplied.
 */
public data class GtcTermsAndConditionBm(
        /** AGB des Partners */
        val name: String,
        /** Type of document */
        val type: GtcDocumentTypeBm = GtcDocumentTypeBm.OTHER,
        /** GTC URL Partner */
        val url: String
)
