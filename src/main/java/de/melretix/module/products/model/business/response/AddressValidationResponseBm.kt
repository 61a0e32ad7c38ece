/*
 * Holds a validation return text and an optional suggestion list that defaults to null rather than
 * empty.
 */
package de.melretix.module.products.model.business.response

data class AddressValidationResponseBm (
    val returnCodeText: String,
    val suggestedAddressList: List<AddressValidationResult>? = null
)
