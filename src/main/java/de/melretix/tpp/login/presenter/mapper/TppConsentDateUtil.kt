package de.melretix.tpp.login.presenter.mapper

import de.melretix.core.formatter.CCDateFormatter

object TppConsentDateUtil {
    fun formatConsentDate(date: String?): String {
        val dateTime = CCDateFormatter.formatParsedDate(
            parsedFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            formatTo = "dd.MM.yyyy",
            date = date,
            resultIfNull = ""
        )

        // A blank first result, for example from null input, retries as a plain yyyy-MM-dd date.
        // Null input yields an empty string.
        return dateTime.ifBlank {
            CCDateFormatter.formatParsedDate(
                parsedFormat = "yyyy-MM-dd",
                formatTo = "dd.MM.yyyy",
                date = date,
                resultIfNull = date.orEmpty()
            )
        }
    }
}
