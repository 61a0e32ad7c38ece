/*
 * Keeps an Android text field's integer value inside a range by checking each edit before it is
 * applied.
 */
package de.melretix.core.utilities

import android.text.InputFilter
import android.text.Spanned
import kotlin.ranges.IntRange

class InputFilterMinMax(private val range: IntRange) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        try {
            // Builds the text as it would read after the edit, with dest[dstart, dend) replaced by
            // source; in range 1..12, typing 3 after "1" gives "13", which is rejected.
            val startC = dest.toString().substring(0, dstart)
            val endC = dest.toString().substring(dend, dest.toString().length)
            val notMergedString = startC + endC
            val left = notMergedString.substring(0, dstart)
            val right = notMergedString.substring(dstart, notMergedString.length)
            val input = left + source.toString() + right

            // Returning null accepts the edit and "" rejects it. A lone minus sign passes when the
            // range holds negatives, while empty or non-numeric text fails toInt and is rejected.
            return when {
                range.any{it < 0} && input == "-" -> null
                input.toInt() in range -> null
                else -> ""
            }
        } catch (nfe: NumberFormatException) { }

        return ""
    }
}
