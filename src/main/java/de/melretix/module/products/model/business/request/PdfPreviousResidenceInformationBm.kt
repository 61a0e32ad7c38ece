/*
 * Holds a previous residence address as four required, non-null strings.
 */
package de.melretix.module.products.model.business.request

data class PdfPreviousResidenceInformationBm(
    val previousResidenceStreet: String,
    val previousResidencePostalCode: String,
    val previousResidenceCity: String,
    val previousResidenceCountry: String
)
