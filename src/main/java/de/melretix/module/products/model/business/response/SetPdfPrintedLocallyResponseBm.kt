/*
 * Holds a nullable quote ID and a nullable printed-locally flag.
 */
package de.melretix.module.products.model.business.response

data class SetPdfPrintedLocallyResponseBm(
    val printedLocally: Boolean?,
    val quoteId: String?,
)
