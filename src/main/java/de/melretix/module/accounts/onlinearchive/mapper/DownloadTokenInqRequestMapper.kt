/*
 * Wraps one business document id in the middleware download-token request, which takes a list of
 * documents.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.request.EcmDownloadTokenRequestBm
import de.melretix.module.accounts.onlinearchive.model.request.MWEcmDownloadTokenInqRequest

class DownloadTokenInqRequestMapper : Transform<EcmDownloadTokenRequestBm?, MWEcmDownloadTokenInqRequest> {
    override fun transform(bm: EcmDownloadTokenRequestBm?): MWEcmDownloadTokenInqRequest {
        requireNotNull(bm) { "Input can't be null" }
        // The list always holds exactly one element, the documentId. A null bm has already thrown
        // before this point.
        return MWEcmDownloadTokenInqRequest(
            backendOwnerNumber = bm.backendOwnerNumber,
            documents = listOf(bm.documentId),
        )
    }
}
