/*
 * Gathers a security, exchange code, target and current quotes and currency; every field stays
 * mutable.
 */
package de.melretix.module.mdalerts.model.business

import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

data class CreateAlertRequest(
    var securityIdentificationData: SecurityIdentificationData,
    var exchangeCode: String,
    var targetQuote: Double,
    var currentQuote: Double,
    var currencyCode: String,
)
