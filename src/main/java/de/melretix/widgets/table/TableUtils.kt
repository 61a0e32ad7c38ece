/*
 * Extension helpers that style a CCTextView cell. They set the font by style index from the app
 * font provider, the colour from one of two resources, and an underline span over the current
 * text. applyTextStyle runs them in a fixed order.
 */
package de.melretix.widgets.table

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.widgets.CCTextView

internal fun CCTextView.applyTypeface(bold: Boolean) {
  if (bold) {
    typeface = ApplicationProvider.fontProvider.getTypefaceByStyle(0)
  } else {
    typeface = ApplicationProvider.fontProvider.getTypefaceByStyle(1)
  }
}

internal fun CCTextView.applyTextStyle(
  isSelected: Boolean = true,
  isClickable: Boolean = false,
  isUnderlined: Boolean = false
) {
  applyUnderline(isUnderlined)
  // This runs after applyUnderline, so the typeface set here replaces the default one set by the
  // non-underlined branch. The selected flag picks the bold branch.
  applyTypeface(isSelected)
  applyTextColor(isClickable)
}

internal fun CCTextView.applyTextColor(highlighted: Boolean) {
  if (highlighted) {
    setTextColor(ContextCompat.getColor(context, R.color.ui_highlight_interactive))
  } else {
    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
  }
}

internal fun CCTextView.applyUnderline(underlined: Boolean) {
  if (underlined) {
    // Wraps only the text present now, so the text must be set before this call.
    val spannableString = SpannableString(text)
    spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
    text = spannableString
  } else {
    typeface = Typeface.DEFAULT
  }
}
