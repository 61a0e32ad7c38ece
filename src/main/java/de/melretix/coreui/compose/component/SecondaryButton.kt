/*
 * Renders a full-width text button with a fixed light grey background and dark grey text, and
 * passes the caller's click handler straight through.
 */
package de.melretix.coreui.compose.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = Color(0xFFF5F5F5),
        contentColor = Color(0xFF464646)
    )
    // The width fill and the 48 dp height cap are chained after the caller's modifier, so they are
    // added on top of whatever the caller passes.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 48.dp),
        colors = colors
    ) {
        Text(text = text)
    }
}
