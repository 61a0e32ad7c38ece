/*
 * Orders profession entries by name, ignoring case and grouping accented letters with their base
 * letter.
 */
package de.melretix.product.presenter

import de.melretix.module.products.model.business.response.ProfessionListEntry
import java.text.Normalizer
import java.util.Locale

/**
 * Compares professions by their decomposed upper-case names
 */
internal object ProfessionNameOrder {

    fun compare(first: ProfessionListEntry, second: ProfessionListEntry): Int {
        // Normalizing before upper-casing turns "Ärztin" into A plus a combining mark, so it sorts
        // among the A names instead of after Z.
        return Normalizer.normalize(first.profession, Normalizer.Form.NFD)
            .uppercase(Locale.ROOT)
            .compareTo(
                Normalizer.normalize(second.profession, Normalizer.Form.NFD)
                    .uppercase(Locale.ROOT),
            )
    }
}
