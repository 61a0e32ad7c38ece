/*
 * Converts one service alert into the business alert, substituting defaults for absent fields so
 * even a null input yields an object; the alert list mapper applies it to each entry of a list
 * response.
 */
package de.melretix.module.mdalerts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.business.AlertStatus
import de.melretix.module.mdalerts.model.service.ESBAlertResponse

/**
 * Transform class to map an object of the service model to the corresponding class of the
 * business layer.
 */
internal object AlertsResponseMapper : Transform<ESBAlertResponse?, AlertResponse> {
    /**
     * The timestamp is scaled by 1000, so a service value of 12 becomes 12000, and a missing one
     * stays 0.
     */
    override fun transform(response: ESBAlertResponse?): AlertResponse =
        AlertResponse(
            securityIdData = SecurityIdentificationData(
                securityCodeType = response?.securityCodeType.orEmpty(),
                securityCode = response?.securityCode.orEmpty(),
                wkn = response?.securityWKN,
                isin = response?.securityISIN,
                securityName = response?.securityName
            ),
            alertId = response?.alertId ?: 0,
            alertTimestamp = (response?.alertTimestamp ?: 0) * 1000,
            targetQuote = response?.targetQuote ?: 0.0,
            currencyCode = response?.currencyCode?.let { currency ->
                return@let if (currency == "PER") {
                    "%"
                } else {
                    // Codes other than PER pass through unchanged, PER becomes a percent sign, and
                    // a missing code ends as an empty string.
                    currency
                }
            }.orEmpty(),
            alertStatus = response?.alertStatus?.let {
                // valueOf throws IllegalArgumentException for a name not in AlertStatus; only a
                // missing status falls back to EXPIRED.
                AlertStatus.valueOf(it)
            } ?: AlertStatus.EXPIRED
        )
}
