package de.melretix.gpay.presenter.cards

import de.melretix.core.formatter.CCDateFormatter

/**
 * Formats the given date from [currentFormat] to MM/yyyy via CCDateFormatter.formatParsedDate().
 *
 * @param date          the date in String
 * @param currentFormat the format of the given date
 * @return formatted date
 */
fun formatCardExpiry(date: String?, currentFormat: String): String {
    // Both branches target MM/yyyy and differ only in the last argument: "" for a null date, the
    // unchanged date otherwise.
    return if (date == null) {
        CCDateFormatter.formatParsedDate(
            currentFormat, "MM/yyyy",
            date, ""
        )
    } else CCDateFormatter.formatParsedDate(
        currentFormat, "MM/yyyy",
        date, date
    )
}
