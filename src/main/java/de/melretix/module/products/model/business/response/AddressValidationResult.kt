/*
 * Describes one suggested address from validation, and every string field defaults to an empty
 * string.
 */
package de.melretix.module.products.model.business.response

/**
 * Only hitCnt and hitId have no defaults, so every construction must pass both integers.
 */
data class AddressValidationResult(
    val cityAddition: String = "",
    val cityName: String = "",
    val countryCode: String = "",
    val hitCnt: Int,
    val hitId: Int,
    val houseNumber: String = "",
    val postCode: String = "",
    val poBox: String = "",
    val returnCode: String = "",
    val streetName: String = "",
    val streetOnly: String = "",
    val subCityName: String = ""
)
