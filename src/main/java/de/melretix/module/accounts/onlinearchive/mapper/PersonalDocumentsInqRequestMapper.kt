/*
 * Builds the middleware person-level archive request from the business request, throwing
 * IllegalArgumentException on null input.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.request.MWEcmGetPersonLevelOnlineArchiveRequest

class PersonalDocumentsInqRequestMapper :
    Transform<PersonLevelOnlineArchiveRequestBm?, MWEcmGetPersonLevelOnlineArchiveRequest> {
    override fun transform(
        bm: PersonLevelOnlineArchiveRequestBm?
    ): MWEcmGetPersonLevelOnlineArchiveRequest {
        requireNotNull(bm) { "Input can't be null" }
        // This matches DocumentsInqRequestMapper except that no owner number or account numbers
        // are sent. The status goes through getDocStatus, and startIndex through toString().
        return MWEcmGetPersonLevelOnlineArchiveRequest(
            dateFrom = bm.dateFrom,
            dateTo = bm.dateTo,
            docTypeId = bm.docTypeId,
            docStatus = getDocStatus(bm.docStatus),
            maxrecords = bm.maxRecords,
            startIndex = bm.startIndex.toString(),
        )
    }
}
