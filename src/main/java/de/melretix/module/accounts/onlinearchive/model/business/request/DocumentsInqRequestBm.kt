/*
 * Carries the filters for a document inquiry: date range, document type, status and accounts, with
 * paging by start index and maximum record count.
 */
package de.melretix.module.accounts.onlinearchive.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.DocStatus

/**
 * Unlike the person-level request, this one also names a backend owner and a list of account
 * numbers.
 */
data class DocumentsInqRequestBm(
    override val customerNumber: String,
    val backendOwnerNumber: String,
    val dateFrom: String,
    val dateTo: String,
    val docTypeId: String,
    val docStatus: DocStatus,
    val maxRecords: Int,
    val startIndex: Int,
    val accountNums: List<String>
) : BaseRequestBm
