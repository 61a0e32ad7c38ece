/*
 * Carries a quote id and a flag for whether its PDF was printed locally.
 */
package de.melretix.module.products.model.business.request

data class SetPdfPrintedLocallyRequestBm(
    val printedLocally: Boolean,
    val quoteId: String,
)
