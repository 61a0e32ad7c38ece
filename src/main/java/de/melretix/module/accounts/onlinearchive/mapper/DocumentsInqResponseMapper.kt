/*
 * Turns the middleware documents response into the business response, filling in defaults so
 * callers never see a null downloadUrl or a null document list.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.CCUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.response.DocumentsInqResponseBm
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmDocumentsInqResponse

class DocumentsInqResponseMapper : Transform<MWEcmDocumentsInqResponse, DocumentsInqResponseBm> {
    override fun transform(response: MWEcmDocumentsInqResponse?): DocumentsInqResponseBm {
        // A null response gives zero hits, an empty URL and no documents.
        if (response == null) {
            return DocumentsInqResponseBm(
                hitsFound = 0,
                downloadUrl = "",
                documents = emptyList()
            )
        }
        // hitsFound goes through CCUtils.parseIntOrDefault rather than a plain parse, and a
        // missing downloadUrl becomes an empty string.
        return DocumentsInqResponseBm(
            hitsFound = CCUtils.parseIntOrDefault(response.hitsFound),
            downloadUrl = response.downloadUrl ?: "",
            documents = response.documents.mapDocuments(),
        )
    }
}
