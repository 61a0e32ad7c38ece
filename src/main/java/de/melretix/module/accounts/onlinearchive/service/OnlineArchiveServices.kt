/*
 * Declares the online archive operations that both the network variant, OnlineArchiveDiffusion,
 * and the REST variant, OnlineArchiveRest, implement, so callers can work with either one. Every
 * suspend operation returns a nullable result, so callers must handle null from both sides;
 * OnlineArchiveRest, for instance, returns null for every download token. The default
 * getUseDeprecatedDownloadService is true exactly when AccountsServiceFactory reports the
 * documents REST services as disabled.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.EcmDownloadTokenRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.DocumentsInqResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.EcmDownloadTokenResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.PersonLevelOnlineArchiveResponseBm

/**
 * Abstraction for services sitting at layer behind Rest Api and Diffusion
 */
interface OnlineArchiveServices {
    /**
     * Returns a nullable document id string. Both implementations here hand this call straight to
     * their CostService.
     */
    suspend fun getCostPdfDocumentId(bm: OrderCostPDFDocIdInqRequestBm): String?

    suspend fun getDownloadToken(bm: EcmDownloadTokenRequestBm): EcmDownloadTokenResponseBm?

    suspend fun sendDocumentInqRequest(bm: DocumentsInqRequestBm): DocumentsInqResponseBm?

    suspend fun sendPersonLevelDocumentsInq(bm: PersonLevelOnlineArchiveRequestBm): PersonLevelOnlineArchiveResponseBm?

    fun getUseDeprecatedDownloadService(): Boolean =
        !AccountsServiceFactory.isDocumentsRestServicesEnabled()
}
