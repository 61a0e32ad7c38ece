package de.melretix.module.products.model.business.request

/**
 * Contact data of the applicant.
 *
 * @property email Email address of the applicant.
 * @property phoneNumber Phone number of the applicant.
 */
data class PdfContactDataBm(
    val email: String,
    val phoneNumber: String
)
