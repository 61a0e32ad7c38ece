/*
 * Suspending contract that resolves a cost PDF document id from a request business model, or null.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm

interface CostService {
    suspend fun getCostPdfDocumentId(bm: OrderCostPDFDocIdInqRequestBm): String?
}
