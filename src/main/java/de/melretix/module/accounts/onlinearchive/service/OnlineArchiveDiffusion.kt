/*
 * Sends online archive inquiries over the NetworkHelper channel and hands back the mapped business
 * replies. The three network methods share one shape. awaitMappedResponse gets a response mapper
 * and a block. The block receives a responseHandler, builds the wire request with the matching
 * request mapper, wraps both in a CBRequestMessage and sends it under the request's customer
 * number. The cost PDF id lookup does not use this channel and is passed to the injected
 * CostService.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.awaitMappedResponse
import de.melretix.module.accounts.onlinearchive.mapper.DocumentsInqRequestMapper
import de.melretix.module.accounts.onlinearchive.mapper.DocumentsInqResponseMapper
import de.melretix.module.accounts.onlinearchive.mapper.DownloadTokenInqRequestMapper
import de.melretix.module.accounts.onlinearchive.mapper.DownloadTokenInqResponseMapper
import de.melretix.module.accounts.onlinearchive.mapper.PersonLevelOnlineArchiveResponseMapper
import de.melretix.module.accounts.onlinearchive.mapper.PersonalDocumentsInqRequestMapper
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.EcmDownloadTokenRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.DocumentsInqResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.EcmDownloadTokenResponseBm
import de.melretix.module.accounts.onlinearchive.model.business.response.PersonLevelOnlineArchiveResponseBm

/**
 * The only state is costService; each call creates fresh mapper instances, so nothing from one
 * request is kept for the next.
 */
class OnlineArchiveDiffusion(private val costService: CostService) : OnlineArchiveServices {

    /**
     * Passes the request straight to CostService, so the result here depends only on the
     * CostService given to the constructor.
     */
    override suspend fun getCostPdfDocumentId(bm: OrderCostPDFDocIdInqRequestBm) =
        costService.getCostPdfDocumentId(bm)

    override suspend fun getDownloadToken(bm: EcmDownloadTokenRequestBm): EcmDownloadTokenResponseBm? {
        // The request is built inside the block so that the responseHandler given by
        // awaitMappedResponse travels with the message. DownloadTokenInqResponseMapper turns the
        // reply into the business model, and callers must accept null.
        return awaitMappedResponse(DownloadTokenInqResponseMapper(),
        ) { responseHandler ->
            val request = DownloadTokenInqRequestMapper().transform(bm)
            // send gets the customer number next to the message. The reply is turned into the
            // business model by the mapper passed to awaitMappedResponse once it reaches
            // responseHandler.
            NetworkHelper.send(bm.customerNumber, CBRequestMessage(request, responseHandler))
        }
    }

    override suspend fun sendDocumentInqRequest(bm: DocumentsInqRequestBm): DocumentsInqResponseBm? {
        // Follows the same pattern as getDownloadToken, with DocumentsInqRequestMapper and
        // DocumentsInqResponseMapper as the pair.
        return awaitMappedResponse(DocumentsInqResponseMapper()
        ) { responseHandler ->
            val request = DocumentsInqRequestMapper().transform(bm)
            NetworkHelper.send(bm.customerNumber, CBRequestMessage(request, responseHandler))
        }
    }

    override suspend fun sendPersonLevelDocumentsInq(bm: PersonLevelOnlineArchiveRequestBm): PersonLevelOnlineArchiveResponseBm? {
        // For the person-level inquiry, the request side uses PersonalDocumentsInqRequestMapper
        // and the reply uses PersonLevelOnlineArchiveResponseMapper, the same response mapper
        // OnlineArchiveRest uses for its personal documents call.
        return awaitMappedResponse(PersonLevelOnlineArchiveResponseMapper()
        ) { responseHandler ->
            val request = PersonalDocumentsInqRequestMapper().transform(bm)
            NetworkHelper.send(bm.customerNumber, CBRequestMessage(request, responseHandler))
        }
    }
}
