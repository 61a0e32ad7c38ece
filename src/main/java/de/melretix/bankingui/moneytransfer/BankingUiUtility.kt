/*
 * Switches an amount EditText between an editing form and a display form and is meant to be called
 * when focus changes. With focus it drops the currency suffix and the dots and caps input at 10
 * characters. Without focus it formats the number, appends the currency and sizes the length
 * filter to fit the result.
 */
package de.melretix.bankingui.moneytransfer

import android.text.InputFilter
import android.widget.EditText
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.utils.getTextViewTrimmed
import java.util.regex.Pattern

object BankingUiUtility {

    fun formatAmount(hasFocus: Boolean, amountEditText: EditText, currency: String?) {
        val amount = amountEditText.getTextViewTrimmed()
        if (hasFocus) {
            amountEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            if (amount.isNotEmpty()) {
                // Keeps the text before the first space, dropping the currency. For example "1.234
                // EUR" becomes "1.234", then "1234" once the dots are removed.
                val editValueInRupees = amount.split(" ").toTypedArray()[0]
                val updatedValueInRupees = editValueInRupees.replace(".", "")
                amountEditText.setText(updatedValueInRupees)
            }

        } else {
            if (amount.isNotEmpty()) {
                val regEx = "[1-9]"
                val pattern = Pattern.compile(regEx)
                val matchIndex = FormatterUtils.findMatchIndex(pattern, amount)
                // Text with no digit from 1 to 9, such as "0" or "0,00", is cleared instead of
                // being formatted.
                if (matchIndex == -1) {
                    amountEditText.setText("")
                } else {
                    val getValueInDouble = FormatterUtils.parseDoubleValue(amount)

                    // A comma marks a decimal entry, so two decimals are kept; otherwise no
                    // fraction digits are shown.
                    val getValueInRupees = if (amount.contains(",")) {
                        FormatterUtils.formatTwoDecimals(getValueInDouble)
                    } else {
                        FormatterUtils.formatWithDigits(getValueInDouble, 0, 0)
                    }

                    val edtLength = getValueInRupees.length
                    // The limit is the number's length plus the currency's length plus one for the
                    // space, so setText below is not cut short.
                    amountEditText.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(edtLength + (currency?.length ?: 0) + 1))
                    val valueWithCurrency = "$getValueInRupees $currency"
                    amountEditText.setText(valueWithCurrency)
                }
            }
        }
    }
}
