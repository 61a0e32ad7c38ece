/*
 * Orders line-of-business entries by name, ignoring case and grouping accented letters with their
 * base letter.
 */
package de.melretix.product.presenter

import de.melretix.module.products.model.business.response.LinesOfBusinessEntry
import java.text.Normalizer
import java.util.Locale

/**
 * Compares lines of business by their decomposed upper-case names
 */
internal object LinesOfBusinessNameOrder {
    fun compare(first: LinesOfBusinessEntry, second: LinesOfBusinessEntry): Int {
        // Decomposing first turns "Äpfel" into A plus a combining mark, so it sorts before
        // "Birne"; raw code units would put Ä after B.
        return Normalizer.normalize(first.lineOfBusiness, Normalizer.Form.NFD)
            .uppercase(Locale.ROOT)
            .compareTo(
                Normalizer.normalize(second.lineOfBusiness, Normalizer.Form.NFD)
                    .uppercase(Locale.ROOT),
            )
    }
}
