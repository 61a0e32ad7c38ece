/*
 * Converts an API date string to dd.MM.yyyy, first trying a full timestamp with milliseconds and
 * offset, then a plain yyyy-MM-dd date.
 */
package de.melretix.tpp.login.presenter.mapper

import de.melretix.core.formatter.CCDateFormatter

object TppConsentDateUtil {
    fun formatConsentDate(date: String?): String {
        val dateTime = CCDateFormatter.formatParsedDate(
            inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            outputFormat = "dd.MM.yyyy",
            value = date,
            fallback = ""
        )

        // A blank first result triggers the date-only parse, whose fallback is the raw input, or
        // an empty string for null.
        return dateTime.ifBlank {
            CCDateFormatter.formatParsedDate(
                inputFormat = "yyyy-MM-dd",
                outputFormat = "dd.MM.yyyy",
                value = date,
                fallback = date.orEmpty()
            )
        }
    }
}
