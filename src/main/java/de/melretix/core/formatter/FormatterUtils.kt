package de.melretix.core.formatter

import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.orZero
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.pow
import kotlin.math.round

/**
 * Utility functions for parsing and formatting numbers in German format.
 *
 */
object FormatterUtils {
    /**
     * Sanitizes a numeric string: removes everything except digits, comma and minus, replaces comma with `.`
     * and appends `00` if the result ends with `.`.
     *
     * @param value the numeric string to sanitize
     * @return sanitized string representation of the input; `"0"` if input is empty
     */
    private fun sanitizeNumericString(value: String): String {
        // Dots are dropped as grouping marks and each comma becomes a point, so "1.234,5" becomes
        // "1234.5".
        var lv = value.replace("[^\\d,-]".toRegex(), "").replace(",", ".")
        // A trailing comma, as in "12,", would leave "12." and is completed to "12.00".
        if (lv.endsWith(".")) {
            lv += "00"
        }

        // Input with no digits, comma or minus, such as "n.a.", ends up as "0" and parses to 0.0.
        return if (lv.isEmpty()) "0" else lv
    }

    /**
     * Creates a [BigDecimal] from a given String, using the German number format.
     * Handles only the first space-separated word.
     *
     * For example "-0,00" will be converted to "0,00" not "-0,00".
     * @param pNumber the String to parse.
     * @return the parsed BigDecimal or `null` if it cannot be parsed
     */
    @JvmStatic
    fun parseBigDecimal(pNumber: String?): BigDecimal? {
        var number = pNumber ?: ""
        // Null, empty and "n.a." return null before any splitting.
        if (isBlankOrNotAvailable(number)) return null
        // Only the first word is parsed, so "1.234,56 EUR" is read as "1.234,56".
        val split = number.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        number = split.firstOrNull() ?: return null
        // Dots must go before commas become points, otherwise the new decimal point would be
        // stripped too: "1.234,56" to "1234,56" to "1234.56".
        if (number.contains(".")) {
            number = number.replace(".", "")
        }
        if (number.contains(",")) {
            number = number.replace(",", ".")
        }
        // Any text BigDecimal rejects, such as "abc", yields null instead of throwing.
        return try {
            BigDecimal(number)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parses a string shown in German locale to its primitive double value.
     * See [parseBigDecimal]
     * @param value the String to parse.
     * @return the parsed (double) number, or 0 if it cannot be parsed.
     */
    @JvmStatic
    fun parseDoubleValue(value: String): Double {
        val bigDecimal = parseBigDecimal(value)
        val nonNullValue = bigDecimal.orZero()
        return nonNullValue.toDouble()
    }

    /**
     * Groups the original string into chunks of size [searchLength] e.g. 1234 --> 1 234. The chunks are separated by a space.
     * @param original the string to group into chunks.
     * @param searchLength the size of a chunk.
     * @return the original string grouped into chunks.
     */
    @JvmStatic
    fun groupIntoChunks(original: String?, searchLength: Int): String {
        // Null and "n.a." pass through as "n.a.". A chunk size below 1 makes chunked throw.
        if (original == null || "n.a." == original) return "n.a."
        // Chunks are cut from the left, so "1234" with size 3 gives "123 4". Trimming first keeps
        // outer spaces out of the chunks.
        return original.trim().chunked(searchLength).joinToString(" ")
    }

    /**
     * Adds EURO currency into existing string with amount
     * @param s the amount string which is used to add currency sign
     * @return s + "EURO" currency
     */
    @JvmStatic
    @JvmOverloads
    fun formatWithDefaultCurrency(s: String?): String {
        return formatWithCurrency(s)
    }


    /**
     * Adds provided currency into existing string with amount
     * @param s the amount string which is used to add currency sign
     * @param currency the currency to append; "EUR" if empty
     * @return s + currency sign
     */
    @JvmStatic
    @JvmOverloads
    fun formatWithCurrency(s: String?, currency: String = "EUR"): String {
        var cur = currency
        // The default only applies when the argument is omitted, so an explicit "" also falls back
        // to "EUR".
        if (cur.isEmpty()) {
            cur = "EUR"
        }
        // A null or empty amount becomes "0,00 EUR".
        return if (s == null || s.isEmpty()) {
            "0,00" + " " + cur
        } else s + " " + cur
    }

    /**
     * The sign comes from pFormattedNumber: "-0,00 EUR" with 0.0 gives "-0,00". With a null
     * pNumber the result is just "-".
     */
    @JvmStatic
    fun formatWithSign(pFormattedNumber: String?, pNumber: Double?): String {
        var formattedNumber = formatTwoDecimalsOrBlank(pNumber)
        if (pFormattedNumber != null && pFormattedNumber.startsWith("-", true)) { //"-0,00 EUR"
            if (!formattedNumber.contains("-")) {
                formattedNumber = "-$formattedNumber"
            }
        }
        return formattedNumber
    }

    @JvmStatic
    fun formatEuroAmount(number: Double): String {
        // 1234.5 gives "1.234,50 EUR" and NaN gives "n.a." without a currency.
        return if (number.isNaN()) "n.a." else formatWithCurrency(formatTwoDecimals(number))
    }

    /**
     * Formats the given double value into a German formatted string.
     */
    @JvmStatic
    fun formatGermanDecimal(value: Double?): String {
        if (value == null) {
            return ""
        }
        // Separators are set explicitly, so the result does not depend on the default locale:
        // 1234567.891 gives "1.234.567,89".
        val symbol = DecimalFormatSymbols()
        symbol.decimalSeparator = ','
        symbol.groupingSeparator = '.'
        val formatter = DecimalFormat()
        formatter.decimalFormatSymbols = symbol
        formatter.groupingSize = 3
        formatter.maximumFractionDigits = 2
        formatter.minimumFractionDigits = 2
        return formatter.format(value)
    }

    /**
     * Formats the given double value into 0,0000 format
     */
    @JvmStatic
    fun formatFourDecimals(value: Double?): String {
        // 1.5 gives "1,50", 1.23456 gives "1,2346", and null or NaN give "".
        return formatNumberWithFallback(value, 2, 4, "")
    }

    @JvmStatic
    fun formatBigDecimalFourDigits(value: BigDecimal): String {
        return formatBigDecimalDigits(value, 2, 4)
    }


    /**
     * Formats the given double value into 0,00 format<br></br>
     *
     * @param number number
     * @return string representation of the `number` formatted with 2 digits after comma.
     */
    @JvmStatic
    fun formatTwoDecimals(number: Double): String {
        return formatNumberWithFallback(number, 2, 2)
    }

    /**
     * Creates a String representation of the given `Double` value, with two decimal digits.
     *
     * @param number any `Double` value
     * @return string with two digits after comma or `""` if `number` is `null`
     */
    @JvmStatic
    fun formatTwoDecimalsOrBlank(number: Double?): String {
        return formatNumberWithFallback(number, 2, 2, "")
    }

    @JvmStatic
    fun formatParsedString(parsedString: String?): String {
        if (parsedString == null || parsedString.isBlank()) {
            return ""
        }
        return try {
            val number = parsedString.toDouble()
            formatTwoDecimals(number)
        } catch (e: NumberFormatException) {
            CCLogger.warnWithThrowable(FormatterUtils::class.java.simpleName, "Couldn't parse string to double", e)
            ""
        }
    }

    /**
     * Format a bigDecimal to decial places depending on the given values.
     * Note : It is user's responsibility to send min < max
     * void check for above rule
     */
    @JvmStatic
    fun formatBigDecimalTwoDigits(bigDecimalValue: BigDecimal?): String {
        return formatBigDecimalDigits(bigDecimalValue, 2, 2)
    }

    /**
     * Format a number to decial places depending on the given values.
     * Note : It is user's responsibility to send min < max
     * void check for above rule
     */
    @JvmStatic
    fun formatWithDigits(number: Double?, minFractionDigits: Int, maxFractionDigits: Int): String {
        // Min is applied after max, so with min 4 and max 2 NumberFormat raises max and four
        // digits are shown.
        return formatNumberWithFallback(number, minFractionDigits, maxFractionDigits)
    }

    /**
     * Formats a `Double` value with configurable fraction digits and fallback value.
     *
     * @param number           the `Double` number to format.
     * @param minFractionDigits the minimum number of fraction digits.
     * @param maxFractionDigits the maximum number of fraction digits.
     * @param fallbackValue    fallback value for `null` or `NaN`.
     * @return the formatted string or fallback value.
     */
    @JvmStatic
    @JvmOverloads
    fun formatNumberWithFallback(number: Double?, minFractionDigits: Int, maxFractionDigits: Int, fallbackValue: String = "n.a."): String {
        if (number == null || number.isNaN()) return fallbackValue

        // A new instance per call means no formatter state is shared. GERMANY gives "." grouping
        // and "," decimals.
        val f = NumberFormat.getInstance(Locale.GERMANY)
        f.maximumFractionDigits = maxFractionDigits
        f.minimumFractionDigits = minFractionDigits

        return f.format(number)
    }

    /**
     * Formats a `BigDecimal` value with configurable fraction digits and optional rounding mode.
     *
     * @param bigDecimalValue   the value to format.
     * @param minFractionDigits the minimum number of fraction digits.
     * @param maxFractionDigits the maximum number of fraction digits.
     * @param roundingMode      optional rounding mode (e.g., `RoundingMode.HALF_UP`).
     * @return the formatted string or empty string if the value is `null`.
     */
    @JvmStatic
    fun formatBigDecimalDigits(bigDecimalValue: BigDecimal?, minFractionDigits: Int, maxFractionDigits: Int): String {
        return formatBigDecimalWithRounding(bigDecimalValue, minFractionDigits, maxFractionDigits, null)
    }


    @JvmStatic
    fun formatBigDecimalWithRounding(bigDecimalValue: BigDecimal?, minFractionDigits: Int, maxFractionDigits: Int, roundingMode: RoundingMode?): String {
        if (bigDecimalValue == null) return ""
        val f = NumberFormat.getInstance(Locale.GERMANY)
        // A null mode keeps the format's HALF_EVEN default: 2.345 gives "2,34", while HALF_UP
        // gives "2,35".
        roundingMode?.let {
            f.roundingMode = it
        }
        f.maximumFractionDigits = maxFractionDigits
        f.minimumFractionDigits = minFractionDigits

        return f.format(bigDecimalValue)
    }

    /**
     * format and add a plus to the beginning (if number is positive)
     */
    @JvmStatic
    fun formatSignedAmount(number: Double): String {
        val formattedString = formatTwoDecimals(number)
        // Zero and negatives get no "+", and NaN stays "n.a.".
        return if (number > 0) "+$formattedString" else formattedString
    }

    /**
     * format with two to twelve decimals, or `""` if number is `null` or NaN
     */
    @JvmStatic
    fun formatLongDecimal(number: Double?): String {
        return formatNumberWithFallback(number, 2, 12, "")
    }

    /**
     * Formats an amount and shows it in millions with "Amount Mio."
     * The unit is attached at the end if provided.
     *
     * @param value   the amount
     * @param unit    the unit
     * @param withMio whether " Mio. " is inserted between amount and unit */
    @JvmOverloads
    @JvmStatic
    fun formatMillions(value: Number, unit: String?, withMio: Boolean = true): String {
        // 1500000 with "EUR" gives "1,50 Mio. EUR" and without Mio "1,50 EUR". A null unit leaves
        // a trailing space.
        val unifiedUnit = if (unit.isNullOrEmpty()) "" else unit
        val millionSufix = if (withMio) " Mio. " else " "
        val millionedAmount = formatTwoDecimals(value.toDouble() / 1000000)
        return millionedAmount + millionSufix + unifiedUnit
    }

    /**
     * Returns index of the first match of the given regex in the given string,
     * or -1 if no matches.
     */
    @JvmStatic
    fun findMatchIndex(pattern: Pattern, string: String): Int {
        val matcher = pattern.matcher(string)
        // find() looks anywhere in the string, so the index can be past 0.
        return if (matcher.find()) matcher.start() else -1
    }

    @JvmStatic
    fun isBlankOrNotAvailable(originalCurrency: String?): Boolean {
        // Whitespace-only text counts as available here.
        return originalCurrency == null || originalCurrency.isEmpty() || "n.a." == originalCurrency
    }


    @JvmStatic
    fun parseLocalizedDouble(value: String): Double {
        // "1.234,56" gives 1234.56. Text with two commas, like "1,2,3", becomes "1.2.3" and fails.
        val sanitizedString =
            sanitizeNumericString(value)
        try {
            return sanitizedString.toDouble()
        } catch (e: NumberFormatException) { //Error handled below
        }
        // Every unparseable input ends here as 0.0.
        return 0.0
    }

    @JvmStatic
    fun formatPercent(percent: Float): String {
        // The pattern has no grouping, and the decimal mark is replaced by a comma: 3.456f gives
        // "+3,46%" and -1.2f gives "-1,20%".
        val f = DecimalFormat("#0.00")
        var formattedString = f.format(percent.toDouble())
        if (percent > 0) {
            formattedString = "+$formattedString"
        }
        formattedString = formattedString.replace(".", ",") + "%"
        return formattedString
    }


    fun roundToDecimals(input: Float, decimals: Int): Double {
        if (decimals < 0) {
            // Negative decimal counts are rejected with no message.
            throw IllegalArgumentException()
        }
        val factor = 10.0.pow(decimals.toDouble()).toLong().toDouble()

        // Ties round to even: 2.5f with 0 decimals gives 2.0, and 1.2345f with 2 decimals gives
        // 1.23.
        return round(input * factor) / factor
    }


    /**
     * Brings a plain amount with a dot as decimal mark to two decimals, e.g. "12.5" to "12.50";
     * text that is no number comes back trimmed.
     */
    @JvmStatic
    fun normalizeAmount(amount: String): String =
        amount.trim().toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: amount.trim()

    /**
     * Formats the value with two decimals using the given rounding mode.
     */
    fun formatRounded(value: BigDecimal, roundingMode: RoundingMode?): String {
        // A null mode rounds half-even.
        return formatBigDecimalWithRounding(value, 2, 2, roundingMode)
    }
}

/** [FormatterUtils.formatTwoDecimals] on the receiver, e.g. 1234.5 gives "1.234,50". */
fun Double.formatTwoDecimals(): String = FormatterUtils.formatTwoDecimals(this)

/** [FormatterUtils.formatFourDecimals] on the receiver; null gives "". */
fun Double?.formatFourDecimals(): String = FormatterUtils.formatFourDecimals(this)

/** [FormatterUtils.parseDoubleValue] on the receiver, e.g. "1.234,56" gives 1234.56. */
fun String.parseDoubleValue(): Double = FormatterUtils.parseDoubleValue(this)
