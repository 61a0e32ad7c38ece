/*
 * Builds the middleware documents inquiry from the business request, converting the status enum
 * via getDocStatus and rejecting null input.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.request.MWEcmDocumentsInqRequest

class DocumentsInqRequestMapper : Transform<DocumentsInqRequestBm?, MWEcmDocumentsInqRequest> {
    override fun transform(bm: DocumentsInqRequestBm?): MWEcmDocumentsInqRequest {
        requireNotNull(bm) { "Input can't be null" }
        // startIndex is sent in its toString() form, so a value of 20 goes out as "20". maxRecords
        // is sent as maxrecords, and accountNums as accountNumbers.
        return MWEcmDocumentsInqRequest(
            backendOwnerNumber = bm.backendOwnerNumber,
            dateFrom = bm.dateFrom,
            dateTo = bm.dateTo,
            docTypeId = bm.docTypeId,
            docStatus = getDocStatus(bm.docStatus),
            maxrecords = bm.maxRecords,
            startIndex = bm.startIndex.toString(),
            accountNumbers = bm.accountNums,
        )
    }
}
