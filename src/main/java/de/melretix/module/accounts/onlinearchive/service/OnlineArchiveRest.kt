/*
 * Serves the same online archive calls through DocumentsApi instead of the network channel. Each
 * API reply is mapped with the same response mappers the network variant uses. Paging values from
 * the business request are adapted for each call, and sorting is sent as the fixed pair "D"/"D".
 * No download token is produced here, and the cost PDF id lookup goes to CostService.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.module.accounts.onlinearchive.mapper.DocumentsInqResponseMapper
import de.melretix.module.accounts.onlinearchive.mapper.PersonLevelOnlineArchiveResponseMapper
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.EcmDownloadTokenRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.DocumentsInqResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.EcmDownloadTokenResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.PersonLevelOnlineArchiveResponseBm

/**
 * Online archive communication via the REST services
 */
class OnlineArchiveRest(
    private val api: DocumentsApi,
    private val costService: CostService
) : OnlineArchiveServices {

    /**
     * Computes start record based on start index.
     */
    private fun computeStartRecord(startIndex: Int, maxRecords: Int): Int =
        startIndex / maxRecords + 1

    /**
     * Delegates to CostService in the same way as OnlineArchiveDiffusion.
     */
    override suspend fun getCostPdfDocumentId(bm: OrderCostPDFDocIdInqRequestBm) =
        costService.getCostPdfDocumentId(bm)

    /**
     * Always null for the REST services.
     */
    override suspend fun getDownloadToken(bm: EcmDownloadTokenRequestBm): EcmDownloadTokenResponseBm? = null

    /**
     * Turns the item offset startIndex into a 1-based page number with computeStartRecord. For
     * example, startIndex 40 with maxRecords 20 gives 40 / 20 + 1 = 3, and startIndex 0 gives page
     * 1. An offset of 30 rounds down to page 2 through integer division. maxRecords must not be
     * zero, since the Int division would throw ArithmeticException. docStatus is sent as its enum
     * constant name.
     */
    override suspend fun sendDocumentInqRequest(bm: DocumentsInqRequestBm): DocumentsInqResponseBm? =
        api.fetchAccountDocuments(
            crmCustomerNo = bm.customerNumber,
            backendOwnerNumber = bm.backendOwnerNumber,
            dateFrom = bm.dateFrom,
            dateTo = bm.dateTo,
            docTypeId = bm.docTypeId,
            docStatus = bm.docStatus.name,
            size = bm.maxRecords,
            index = computeStartRecord(bm.startIndex, bm.maxRecords),
            sortCriteria = "D",
            sortDirection = "D",
            accounts = bm.accountNums
        ).let { response ->
            DocumentsInqResponseMapper().transform(response)
        }

    /**
     * Unlike the account query, startIndex goes to pageNo as is, with no conversion. The return
     * type is inferred from PersonLevelOnlineArchiveResponseMapper.transform.
     */
    override suspend fun sendPersonLevelDocumentsInq(bm: PersonLevelOnlineArchiveRequestBm) =
        api.fetchPersonalDocuments(
            crmCustomerNo = bm.customerNumber,
            dateFrom = bm.dateFrom,
            dateTo = bm.dateTo,
            docTypeId = bm.docTypeId,
            docStatus = bm.docStatus.name,
            pageSize = bm.maxRecords,
            pageNo = bm.startIndex,
            sortCriteria = "D",
            sortDirection = "D"
        ).let { response ->
            PersonLevelOnlineArchiveResponseMapper().transform(response)
        }
}
