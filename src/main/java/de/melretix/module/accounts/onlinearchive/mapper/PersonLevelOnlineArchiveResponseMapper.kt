/*
 * Maps the person-level online archive response from the middleware into its business model, using
 * the same defaults and document mapping as DocumentsInqResponseMapper.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.CCUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.response.PersonLevelOnlineArchiveResponseBm
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmGetPersonLevelOnlineArchiveResponse

class PersonLevelOnlineArchiveResponseMapper :
    Transform<MWEcmGetPersonLevelOnlineArchiveResponse, PersonLevelOnlineArchiveResponseBm> {
    override fun transform(
        response: MWEcmGetPersonLevelOnlineArchiveResponse?
    ): PersonLevelOnlineArchiveResponseBm {
        // No response means zero hits, an empty downloadUrl and an empty documents list, rather
        // than an exception.
        if (response == null) {
            return PersonLevelOnlineArchiveResponseBm(
                hitsFound = 0,
                downloadUrl = "",
                documents = emptyList()
            )
        }

        // A null downloadUrl becomes "", and null documents become an empty list through
        // mapDocuments.
        return PersonLevelOnlineArchiveResponseBm(
            hitsFound = CCUtils.parseIntOrDefault(response.hitsFound),
            downloadUrl = response.downloadUrl ?: "",
            documents = response.documents.mapDocuments(),
        )
    }
}
