/*
 * Translates document lists and status codes between the middleware and business models. The
 * response mappers use mapDocuments, and the request mappers use getDocStatus to turn a business
 * status back into its middleware form.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.module.accounts.onlinearchive.model.MWDocStatus
import de.melretix.module.accounts.onlinearchive.model.business.response.DocStatus
import de.melretix.module.accounts.onlinearchive.model.business.response.Document
import de.melretix.module.accounts.onlinearchive.model.response.MWDocuments

/**
 * A null list yields an empty list, never null. A null docStatus on an item stays null.
 */
fun List<MWDocuments>?.mapDocuments(): List<Document> = this?.map { documents ->
    Document(
        docId = documents.docId,
        docName = documents.docName,
        docFileName = documents.docFileName,
        docSubtypeDesc = documents.docSubtypeDesc,
        docStatus = documents.docStatus?.getDocStatus(),
        docDate = documents.docDate,
        docAvailableTill = documents.docAvailableTill
    )
} ?: emptyList()

/**
 * Only 2 becomes U. Any other value, including 0 or a negative, becomes A.
 */
fun Int.toDocStatus(): DocStatus =
    if (this == 2) DocStatus.U else DocStatus.A

/**
 * The when is exhaustive over all four constants, so adding a constant to MWDocStatus breaks
 * compilation here until it is mapped.
 */
private fun MWDocStatus.getDocStatus(): DocStatus =
    when (this) {
        MWDocStatus.A -> DocStatus.A
        MWDocStatus.N -> DocStatus.N
        MWDocStatus.R -> DocStatus.R
        MWDocStatus.U -> DocStatus.U
    }

fun getDocStatus(status: DocStatus): MWDocStatus =
    when (status) {
        DocStatus.A -> MWDocStatus.A
        DocStatus.N -> MWDocStatus.N
        DocStatus.R -> MWDocStatus.R
        DocStatus.U -> MWDocStatus.U
    }
