/*
 * Holds a current residence address as strings; only the tax identification number may be null.
 */
package de.melretix.module.products.model.business.request

data class PdfCurrentResidenceInformationBm(
    val currentResidenceCity: String,
    val currentResidenceCountry: String,
    val currentResidencePostalCode: String,
    val currentResidenceStreet: String,
    val taxIdentificationNumber: String?
)
