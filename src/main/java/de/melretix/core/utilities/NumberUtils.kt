/*
 * Gives nullable BigDecimal values a zero fallback, so null reads as BigDecimal.ZERO.
 */
package de.melretix.core.utilities

import java.math.BigDecimal

fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO
