/*
 * Carries a person-level archive query: customer number, date range, document type and status,
 * with paging by start index and a record limit.
 */
package de.melretix.module.accounts.onlinearchive.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.DocStatus

data class PersonLevelOnlineArchiveRequestBm(
    override val customerNumber: String,
    val dateFrom: String,
    val dateTo: String,
    val docTypeId: String,
    val maxRecords: Int,
    val startIndex: Int,
    val docStatus: DocStatus
):BaseRequestBm
