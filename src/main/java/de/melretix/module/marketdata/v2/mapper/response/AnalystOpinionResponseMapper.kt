/*
 * Converts a CBSnapshotAnalystResponse into an AnalystOpinionResponseBm by copying the ISIN and
 * turning each entry from getOption() into an AnalystOption. Null strings become empty strings and
 * null lists become empty lists, so the result carries no nullable text.
 */
package de.melretix.module.marketdata.v2.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOpinionResponseBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOption
import de.melretix.module.marketdata.v2.service.response.snapshot.CBSnapshotAnalystResponse

internal class AnalystOpinionResponseMapper :
    Transform<CBSnapshotAnalystResponse, AnalystOpinionResponseBm> {

    override fun transform(response: CBSnapshotAnalystResponse?): AnalystOpinionResponseBm {
        // A null response counts as an error, not as an empty result, so callers get an
        // IllegalArgumentException.
        if (response == null)
            throw IllegalArgumentException("Response object should not be null")

        // A null option list maps to an empty list, and isValid is passed through unchanged.
        val opinions =
            response.getOption()?.map { option ->
                AnalystOption(
                    author = option.author ?: "",
                    isValid = option.isValid,
                    formattedPubDate = option.pubDateFormated ?: "",
                    pubDate = option.publicationDate ?: "",
                    title = option.title ?: "",
                    link = option.link ?: "",
                    extId = option.extId ?: "",
                    extendedItemContent = option.extendedItemContent ?: "",
                    categories = option.categories ?: emptyList(),
                )
            } ?: emptyList()
        return AnalystOpinionResponseBm(
            isin = response.isin ?: "",
            options = opinions
        )
    }
}
