/*
 * Groups a business line, TAN and consent ids; no BaseRequestBm customer number here.
 */
package de.melretix.module.products.model.business.request

import de.melretix.core.model.BusinessLine

data class GtcConsentsApprovalRequestBm(
    val businessLine: BusinessLine,
    val tan: String,
    val consentIds: List<String>
)
