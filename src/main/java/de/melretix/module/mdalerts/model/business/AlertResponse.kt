/*
 * Holds one alert's security, timestamp, target quote, currency and AlertStatus; alertId is 0L
 * unless supplied.
 */
package de.melretix.module.mdalerts.model.business

import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

data class AlertResponse(
    val securityIdData: SecurityIdentificationData,
    val alertId: Long = 0L,
    var alertTimestamp: Long,
    var targetQuote: Double,
    val currencyCode: String,
    var alertStatus: AlertStatus,
)
