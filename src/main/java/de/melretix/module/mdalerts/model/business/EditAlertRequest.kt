/*
 * Mutable holder of an optional alert id, two quotes and a currency code.
 */
package de.melretix.module.mdalerts.model.business

data class EditAlertRequest(
    var alertId: Long? = null,
    var targetQuote: Double,
    var currentQuote: Double,
    var currencyCode: String
)
