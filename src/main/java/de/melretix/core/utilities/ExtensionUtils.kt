/*
 * Provides small generic helpers: a value chooser, identity, element replacement into a new list,
 * and fixed-scale BigDecimal division.
 */
package de.melretix.core.utilities

import java.math.BigDecimal
import java.math.RoundingMode

fun <T> choose(condition: Boolean, whenTrue: T, whenFalse: T): T =
    if (condition) whenTrue else whenFalse

fun <T> T.identity(): T = this

fun <T> List<T>.replaceIf(replacement: T, block: (T) -> Boolean): List<T> =
    ArrayList<T>(size).also { list ->
        for (element in this) list.add(
            if (block(element)) replacement else element
        )
    }

/**
 * Uses scale 6 with HALF_UP, so 2 divideScaled 3 gives 0.666667 instead of throwing for a
 * non-terminating quotient.
 */
infix fun BigDecimal.divideScaled(divisor: BigDecimal) : BigDecimal =
    divide(divisor, 6, RoundingMode.HALF_UP)
