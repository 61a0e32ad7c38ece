/*
 * Lets a span of text run a given action when it is clicked.
 */
package de.melretix.trading.view

import android.text.style.ClickableSpan
import android.view.View

internal class ClickableTextSpan constructor(
    private val action: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        action()
    }
}
