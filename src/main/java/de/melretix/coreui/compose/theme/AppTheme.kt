/*
 * Wraps Compose content in a MaterialTheme built from a fixed light palette and a typography whose
 * default font family is made of two bundled fonts, a regular one and a bold one. The palette and
 * typography are created once at file level and shared by every call.
 */
package de.melretix.coreui.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import de.melretix.coreui.R

/**
 * All four primary and secondary roles share one color, so the variants look the same as the main
 * colors.
 */
private val colors = lightColors(
    primary = Color(0xFF0080A6),
    primaryVariant = Color(0xFF0080A6),
    secondary = Color(0xFF0080A6),
    secondaryVariant = Color(0xFF0080A6)
)

private val fontFamily = FontFamily(
    Font(R.font.a),
    Font(R.font.b, weight = FontWeight.Bold),
)

private val typography = Typography(defaultFontFamily = fontFamily)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = colors,
        typography = typography,
        content = content
    )
}
