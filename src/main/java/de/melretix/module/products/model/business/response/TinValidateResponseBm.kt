package de.melretix.module.products.model.business.response

/**
 * The response for validating a tax identification number (TIN).
 *
 * @property tinValid flag if the TIN is valid
 * @property message message to display optional
 *
 * @constructor
 */
data class TinValidateResponseBm(
    val tinValid: Boolean,
    val message: String?
)
