package de.melretix.module.products.model.business.request

/**
 * pdf occupation information bm
 *
 */
data class PdfOccupationInformationBm(
    val branch: String,
    val occupation: String
)
