/*
 * Immutable value joining a security's identification data with two flags and a default exchange
 * code.
 */
package de.melretix.module.mdalerts.model.business

import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

data class SecurityAlertInfo(
    val isEligible: Boolean,
    val hasActiveAlerts: Boolean,
    val defaultExchangeCode: String,
    val securityId: SecurityIdentificationData
)
