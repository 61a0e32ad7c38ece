/*
 * Immutable wrapper holding just a security's identification data, with data-class value equality.
 */
package de.melretix.module.mdalerts.model.business

import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

data class SecurityAlertSummaryRequest(
    val securityIdentificationData: SecurityIdentificationData
)
