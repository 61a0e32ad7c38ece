/*
 * Converts a middleware fortune-list response into its business model and fails fast unless both
 * the response and its list are present and non-empty. Each entry is reduced to its id and text,
 * keeping the original order.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.FortuneListEntryBm
import de.melretix.module.products.model.business.response.FortuneListInqResponseBm
import de.melretix.module.products.model.service.response.MwFortuneListEntry
import de.melretix.module.products.model.service.response.MwFortuneListInqResponse

/**
 * Converts a [MwFortuneListInqResponse] to [FortuneListInqResponseBm]
 */
class FortuneListResponseMapper : Transform<MwFortuneListInqResponse?, FortuneListInqResponseBm> {

    override fun transform(response: MwFortuneListInqResponse?): FortuneListInqResponseBm {

        requireNotNull(response) { "MwFortuneListInqResponse can't be null" }

        with(response) {
            // requireNotNull smart-casts fortuneList to non-null for the lines below. A null list
            // throws IllegalArgumentException, while an empty list throws IllegalStateException
            // from check.
            requireNotNull(fortuneList) { "Fortune List can't be null" }
            check(fortuneList.isNotEmpty()) { "Fortune List can't be empty" }

            return FortuneListInqResponseBm(
                fortuneList = fortuneList.map(::mapFortune)
            )
        }
    }

    private fun mapFortune(entry: MwFortuneListEntry): FortuneListEntryBm =
        with(entry) {
            FortuneListEntryBm(
                fortuneId = fortuneId,
                fortune = fortune
            )
        }

}
