/*
 * Holds MiFID trading data; order counts and volumes are strings, not numbers.
 */
package de.melretix.module.products.model.business.request

data class PdfMifidDataBm(
    val averageOrderVolume: String,
    val groupNumber: String,
    val hasFederalSecurities: Boolean,
    val numbersOfOrdersPerYear: String
)
