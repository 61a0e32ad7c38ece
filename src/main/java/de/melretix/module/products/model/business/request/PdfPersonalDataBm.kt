package de.melretix.module.products.model.business.request

/**
 * pdf personal data
 *
 */
data class PdfPersonalDataBm(
    val additionalNationality: String?,
    val birthCountryName: String,
    val birthDate: String,
    val birthPlace: String,
    val birthname: String?,
    val firstName: String,
    val gender: String,
    val hasFurtherNationalities: Boolean,
    val isTaxedInUSA: Boolean,
    val lastName: String,
    val nationalCustomerIdentificationNo: String?,
    val nationality: String,
    val title: String?
)
