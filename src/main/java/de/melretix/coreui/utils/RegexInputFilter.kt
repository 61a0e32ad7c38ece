/*
 * InputFilter that accepts an edit only when the whole resulting field text fully matches pattern.
 */
package de.melretix.coreui.utils

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.Regex

class RegexInputFilter(private val pattern: String) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val regex = Regex(pattern)
        val sourceString = source.subSequence(start, end).toString()
        val destTxt = "${dest.subSequence(0, dstart)}$sourceString${
            dest.subSequence(
                dend,
                dest.length
            )
        }"

        // A rejected insert returns "" to drop the typed text, and a rejected deletion (empty
        // source) returns the removed slice to keep it. For example, with [0-9]*, typing a after
        // 12 gives 12a, which is dropped.
        return if (!regex.matches(destTxt)) {
            if (source.isEmpty()) dest.subSequence(dstart, dend) else ""
        } else {
            null
        }
    }
}
