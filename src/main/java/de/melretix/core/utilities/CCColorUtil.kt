/*
 * Builds colored amount and percentage text from legacy HTML font tags, returned as raw HTML
 * strings, as parsed Spanned text, or written straight into a TextView. The formatters use green
 * for positive, red for negative and a grey for zero or missing values, with currency and percent
 * signs in dark grey. The format functions take numbers and rely on FormatterUtils for the digits,
 * while the TextView setters take already formatted strings and read the sign from their
 * characters.
 */
package de.melretix.core.utilities

import android.annotation.SuppressLint
import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import de.melretix.core.formatter.FormatterUtils
import java.math.BigDecimal

object CCColorUtil {
    /**
     * Colors are passed as six hex digits without '#', which is added here; content is inserted as
     * given.
     */
    private fun wrapColor(content: String, color: String): String =
        "<font color=#$color>$content</font>"

    @JvmStatic
    fun formatChange(change: Double): String {
        // NaN fails both comparisons and takes the red branch with the down arrow, while -0.0
        // equals 0.0 and stays grey.
        val changeColor = if (change == 0.0) "B5B5B4" else if (change > 0) "00951E" else "E42E49"
        // Negatives get only the down arrow, so any minus sign comes from the formatted number.
        val arrow = if (change == 0.0) "" else if (change > 0) "\u25B2 +" else "\u25BC "
        val formattedChange = FormatterUtils.formatTwoDecimals(change)
        val changeText = wrapColor("$arrow$formattedChange", changeColor)
        val percentageText = wrapColor("%", "464644")
        // Returns raw markup, which callers must parse as HTML: 1.5 gives a green '▲ +' with the
        // formatted 1.5, a space, then a dark grey '%'.
        return "$changeText $percentageText"
    }

    /**
     * Gives the same output as formatChange, except that the percent sign uses the lighter grey
     * 909090.
     */
    fun formatChangeHtml(change: Double): String {
        val changeColor = if (change == 0.0) "B5B5B4" else if (change > 0) "00951E" else "E42E49"
        val arrow = if (change == 0.0) "" else if (change > 0) "\u25B2 +" else "\u25BC "
        val formattedChange = FormatterUtils.formatTwoDecimals(change)
        val changeText = wrapColor("$arrow$formattedChange", changeColor)
        val percentageText = wrapColor("%", "909090")
        return "$changeText $percentageText"
    }

    fun formatSignedValue(value: Double?, signedNumbers: Boolean): Spanned {
        val neutralColor = "B5B5B4"
        // Null shows 'n.a.' in the neutral grey instead of a number.
        if (value == null) {
            return HtmlCompat.fromHtml(
                wrapColor("n.a.", neutralColor), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Zero is compared as 0.0; the Int 0 check in the unsigned branch never matches a Double.
        val changeColor = if (value == 0.0) neutralColor else if (value > 0) "00951E" else "E42E49"

        // Signed mode adds arrows as formatChange does, while unsigned mode adds only '+' to
        // positives and leaves negatives to the formatted number's own sign.
        val sign = if (signedNumbers) {

            if (value == 0.0) "" else if (value > 0) "▲ +" else "▼ "
        } else {
            if (value.equals(0)) "0,00" else if (value > 0) "+" else ""
        }
        val changeText =
            wrapColor(sign + FormatterUtils.formatTwoDecimals(value), changeColor)
        val percentageText = wrapColor("%", "464644")
        return HtmlCompat.fromHtml("$changeText $percentageText", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Works like formatSignedValue in unsigned mode but adds no percent sign, so 2.0 becomes a
     * green '+' followed by the formatted 2.0.
     */
    fun formatValueSpanned(value: Double?): Spanned {
        val neutralColor = "B5B5B4"
        if (value == null) {
            return HtmlCompat.fromHtml(
                wrapColor("n.a.", neutralColor), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Zero is compared as 0.0 so that it gets the neutral color.
        val changeColor = if (value == 0.0) neutralColor else if (value > 0) "00951E" else "E42E49"
        val changeText = wrapColor(
            (if (value > 0) "+" else "") + FormatterUtils.formatTwoDecimals(value), changeColor
        )
        return HtmlCompat.fromHtml(changeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun formatAmountWithCurrency(value: Double, currency: String): String {
        val valueText = FormatterUtils.formatTwoDecimals(value)
        // Negativity is read from the formatted text but positivity from the raw number, so 0.001
        // still turns green even if it formats as zero.
        if (valueText.contains("-")) {
            return wrapColor(valueText, "E42E49") + " " + wrapColor(
                currency,
                "464644"
            )
        } else if (value > 0) {
            return wrapColor(valueText, "00951E") + " " + wrapColor(
                currency,
                "464644"
            )
        } else {
            // Zero falls through to here and takes the same dark grey as the currency.
            return wrapColor(valueText, "464644") + " " + wrapColor(
                currency,
                "464644"
            )
        }
    }

    fun formatDecimalWithCurrency(value: BigDecimal?, currency: String): String {
        // The value must not be null, otherwise this assertion throws NullPointerException.
        val valueText = FormatterUtils.formatBigDecimalTwoDigits(value!!)
        if (valueText.contains("-")) {
            return wrapColor(valueText, "E42E49") + " " + wrapColor(
                currency,
                "464644"
            )
        } else if (value > BigDecimal.ZERO) {
            return wrapColor(valueText, "00951E") + " " + wrapColor(
                currency,
                "464644"
            )
        } else {
            // Zero at any scale, such as 0.00, lands here because the BigDecimal comparison above
            // ignores scale.
            return wrapColor(valueText, "464644") + " " + wrapColor(
                currency,
                "464644"
            )
        }
    }

    fun setThreeColoredValues(
        textView: TextView,
        firstValue: String,
        firstColor: String,
        secondValue: String,
        secondColor: String,
        thirdValue: String,
        thirdColor: String
    ) {
        val composedVal1 = wrapColor(content = firstValue, color = firstColor)
        val composedVal2 = wrapColor(content = secondValue, color = secondColor)
        val composedVal3 = wrapColor(content = thirdValue, color = thirdColor)
        val finalval = "$composedVal1 $composedVal2 $composedVal3"
        // The three tags are joined with single spaces, and the SPANNABLE buffer lets the spans be
        // changed after setting.
        textView.setText(HtmlCompat.fromHtml(finalval, HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
    }

    /**
     * Every signed setter below goes through this, which parses legacy HTML in the same way as
     * setThreeColoredValues.
     */
    fun setTwoColoredValues(
        textView: TextView,
        firstValue: String,
        firstColor: String,
        secondValue: String,
        secondColor: String
    ) {
        val composedVal1 = wrapColor(firstValue, firstColor)
        val composedVal2 = wrapColor(secondValue, secondColor)
        val finalStr = "$composedVal1 $composedVal2"
        textView.setText(HtmlCompat.fromHtml(finalStr, HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
    }

    @SuppressLint("SetTextI18n")
    fun setValueWithIndicator(textView: TextView, value1: String?, valueIndicator: String) {
        // Null or empty input shows the placeholder '0,00', and the text is set plain, without
        // colors.
        if (value1.isNullOrEmpty()) {
            textView.text = "0,00 $valueIndicator"
        } else {
            textView.text = "$value1 $valueIndicator"
        }
    }

    fun setAmountWithIndicator(textView: TextView, amount: String, currency: String) {
        // A minus anywhere marks the amount as negative and red, while other amounts are set
        // uncolored through setValueWithIndicator.
        if (amount.contains("-")) {
            setTwoColoredValues(textView, amount, "E42E49", currency, "464644")
        } else if (amount.contains("+")) {
            // Drops the first character, which is the sign when the sign leads: '+12,50' becomes
            // '12,50'.
            val cleanedValue = amount.substring(1)
            setValueWithIndicator(textView, cleanedValue, currency)
        } else {
            setValueWithIndicator(textView, amount, currency)
        }
    }

    fun setSignedAmount(textView: TextView, value1: String?, valueIndicator: String) {
        // Null, empty and the exact text '0,00' all show a light grey zero.
        if (value1.isNullOrEmpty() || value1 == "0,00") {
            setTwoColoredValues(textView, "0,00", "B5B5B4", valueIndicator, "464644")
        } else if (value1.startsWith("-")) {
            setTwoColoredValues(textView, value1, "E42E49", valueIndicator, "464644")
        } else if (value1.startsWith("+")) {
            setTwoColoredValues(textView, value1, "00951E", valueIndicator, "464644")
        } else if (value1 == "0,00") {
            setTwoColoredValues(textView, "0,00", "464644", valueIndicator, "B5B5B4")
        } else {
            // Text with no sign is treated as positive and gets a '+', so '12,50' becomes a green
            // '+12,50'.
            setTwoColoredValues(textView, "+$value1", "00951E", valueIndicator, "464644")
        }
    }

    fun setSignedValueColored(textView: TextView, value1: String?, valueIndicator: String) {
        if (value1.isNullOrEmpty()) {
            setTwoColoredValues(textView, "0,00", "B5B5B4", valueIndicator, "464644")
        } else if (value1.startsWith("-")) {
            // Negatives keep their own minus after the arrow, so '-3,10' shows as '▼ -3,10'.
            setTwoColoredValues(textView, "▼ $value1", "E42E49", valueIndicator, "464644")
        } else if (value1 == "0,00") {
            // Only the exact text '0,00' counts as zero here; '0' or '0,0' take the positive
            // branch.
            setTwoColoredValues(textView, "0,00", "464644", valueIndicator, "464644")

        } else {
            setTwoColoredValues(textView, "▲ +$value1", "00951E", valueIndicator, "464644")
        }
    }

    /**
     * Has the same branches and gives the same output as setSignedValueColored.
     */
    fun setSignedValueColoredAlt(textView: TextView, value1: String?, valueIndicator: String) {
        if (value1.isNullOrEmpty()) {
            setTwoColoredValues(textView, "0,00", "B5B5B4", valueIndicator, "464644")
        } else if (value1.startsWith("-")) {
            setTwoColoredValues(textView, "▼ $value1", "E42E49", valueIndicator, "464644")
        } else if (value1 == "0,00") {
            setTwoColoredValues(textView, "0,00", "464644", valueIndicator, "464644")
        } else {
            setTwoColoredValues(textView, "▲ +$value1", "00951E", valueIndicator, "464644")
        }
    }
}
